/*
 * Wraps an Image as a horizontal cover list item keyed by the image's URL, with a tap action that
 * defaults to doing nothing.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Image

import java.io.Serializable

data class CoverHorizontalItem(var image: Image, var action: (Image) -> Unit = {}) : BaseContentItem(image.url), Serializable {

    override var type = ContentItemType.HORIZONTAL_COVER

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }
}
