/*
 * Wraps one Image as a list item keyed by its URL for the horizontal details image row.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Image
import java.io.Serializable

data class HorImageDetailsItem(var image: Image) : BaseContentItem(image.url), Serializable {

    override var type: ContentItemType = ContentItemType.HORIZONTAL_DETAILS_IMAGE

    /**
     * Contents never count as changed.
     */
    override fun areContentsTheSame(other: BaseContentItem) = true
}
