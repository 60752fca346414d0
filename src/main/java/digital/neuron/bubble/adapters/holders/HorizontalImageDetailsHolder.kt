/*
 * Binds a HorImageDetailsItem by loading its image URL into the ImageView. This holder sets no
 * click handling. The view with id container serves as the holder's background.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.loadFromUrl

class HorizontalImageDetailsHolder(override val containerView: View) : BaseHolder<HorImageDetailsItem>(containerView) {

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: HorImageDetailsItem) {
        containerView.findViewById<ImageView>(R.id.imageView).loadFromUrl(item.image.url)
    }
}
