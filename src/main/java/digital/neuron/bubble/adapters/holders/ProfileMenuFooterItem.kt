/*
 * Model for the footer row, holding the caption that ProfileMenuFooterHolder shows in its version
 * text.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class ProfileMenuFooterItem(val caption: String) : BaseContentItem(ContentItemType.PROFILE_MENU_FOOTER.name), Serializable {
    override var type: ContentItemType = ContentItemType.PROFILE_MENU_FOOTER

    /**
     * Reports a match for every other item, whatever its type or caption.
     */
    override fun areItemsTheSame(other: BaseContentItem): Boolean = true
}
