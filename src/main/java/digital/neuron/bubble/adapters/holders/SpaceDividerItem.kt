/*
 * Blank divider model whose id is its space value, so dividers of equal space share an id. Its
 * contents always compare equal.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class SpaceDividerItem(
        val space: Int = 0) : BaseContentItem(id = space.toString()), Serializable {

    override var type = ContentItemType.SPACE_DIVIDER

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }
}
