/*
 * Model for a header row. Its base-class id joins caption and badge flag, so "Orders" with a badge
 * gives "Orderstrue".
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class ProfileMenuHeaderItem(val caption: String, val haveBadge : Boolean = false) : BaseContentItem(caption+haveBadge), Serializable {
    override var type: ContentItemType = ContentItemType.PROFILE_MENU_HEADER
}
