/*
 * Holder for the empty-local-list row. Its only content is a fixed image, loaded once when the
 * holder is created, so binding an item changes nothing.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.loadStatic

class EmptyLocalListHolder(override val containerView: View) :
    BaseHolder<EmptyLocalListItem>(containerView) {
    init {
        containerView.findViewById<ImageView>(R.id.ziggyImage).loadStatic(StaticImgs.ZIGGY)
    }

    /**
     * Looked up again on every access rather than cached.
     */
    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: EmptyLocalListItem) {
        // Static content, set up once in init.
    }
}
