/*
 * Binds a CoverHorizontalItem by loading its image URL into the poster ImageView. Clicks on the
 * poster call the item's action with that same image. The view with id container serves as the
 * background that the holder exposes.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.loadFromUrl

class HorizontalCoverHolder(override val containerView: View) : BaseHolder<CoverHorizontalItem>(containerView) {

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: CoverHorizontalItem) {
        containerView.findViewById<ImageView>(R.id.ivPoster).loadFromUrl(item.image.url)
        containerView.findViewById<ImageView>(R.id.ivPoster).click { item.action(item.image) }
    }
}
