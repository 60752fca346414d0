/*
 * Shows one gallery tile. For photo media it loads the image at a third of the screen width, hides
 * a dimming overlay on the current item and shows it on the others. A click listener, set once at
 * creation, reports the bound media. Partial updates keyed by the current flag toggle only the
 * overlay and do not reload the image.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.load
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.features.avatar.data.MediaType

class GalleryHolder(
    override val containerView: View
) : BaseHolder<GalleryItem>(containerView) {

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    /**
     * Computed on first use; for example, a screen 1080 pixels wide gives 360.
     */
    private val requestedSize by lazy { containerView.context.getScreenWidth() / 3 }


    override fun bindHomeItem(item: GalleryItem) {
        when (item.media.mediaType) {
            MediaType.PHOTO -> {
                containerView.findViewById<ImageView>(R.id.ivCardImage).load(item.media.path, requestedSize)
                if (item.current)
                    containerView.findViewById<View>(R.id.ivOverlay).invisible()
                else
                    containerView.findViewById<View>(R.id.ivOverlay).visible()
            }
            else -> {
            }
        }

    }

    init {
        containerView.findViewById<View>(R.id.container).click {
            // Reads the item at click time, so a recycled holder reports whatever it last bound.
            item?.let {
                it.clickItem?.invoke(it.media)
            }
        }
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey(GalleryItem.KEY_CURRENT)) {
            val current = payload.getBoolean(GalleryItem.KEY_CURRENT, false)
            item?.current = current
            if (current)
                containerView.findViewById<View>(R.id.ivOverlay).invisible()
            else
                containerView.findViewById<View>(R.id.ivOverlay).visible()
        }
    }

}
