/*
 * Holder for the empty-product-list row. Its only content is a fixed image, loaded once at
 * creation, so binding an item leaves the view as it is.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.loadStatic

class EmptyProductListHolder(override val containerView: View) :
    BaseHolder<EmptyProductListItem>(containerView) {
    init {
        containerView.findViewById<ImageView>(R.id.besImage).loadStatic(StaticImgs.EMPTY_PRODUCT_LIST)
    }

    /**
     * Found again through a view lookup on every access; nothing is cached.
     */
    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: EmptyProductListItem) {
        // Static content, set up once in init.
    }
}
