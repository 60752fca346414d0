/*
 * Binds a HorImageDetailsPreviewItem thumbnail. It loads the image at a 50 dp height and forwards
 * clicks to the item's optional callback. It hides the overlay when the item is current and shows
 * it otherwise. update(payload) applies only the KEY_CURRENT change from getChangePayload,
 * toggling the overlay without reloading the image.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.visible

class HorizontalImagePreviewHolder(override val containerView: View) : BaseHolder<HorImageDetailsPreviewItem>(containerView) {

    /**
     * Converted once per holder from dp to pixels and used as the image load height.
     */
    private val dpHeight = containerView.context.dpToPx(50)

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: HorImageDetailsPreviewItem) {
        containerView.findViewById<ImageView>(R.id.imageView).loadFromUrl(item.image.url, 0, height = dpHeight)
        containerView.findViewById<ImageView>(R.id.imageView).click { item.click?.invoke(item.image) }
        containerView.findViewById<View>(R.id.overlay).run {
            if (item.current) invisible()
            else visible()
        }
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey(HorImageDetailsPreviewItem.KEY_CURRENT)) {
            val current = payload.getBoolean(HorImageDetailsPreviewItem.KEY_CURRENT)
            // Writes the new flag back into the bound item, if there is one, so it matches what
            // the overlay shows.
            item?.current = current
            containerView.findViewById<View>(R.id.overlay).run { if (current) invisible() else visible() }
        }
    }
}
