/*
 * Holds one text entry of the second profile menu: its caption, an isHaveIcon flag and a click
 * action that does nothing by default.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class ProfileMenu2Item(val caption: String,
                           val isHaveIcon: Boolean = true,
                           var click: () -> Unit = { }

) : BaseContentItem(ContentItemType.PROFILE_MENU2_ITEM.name), Serializable{
    // This matches the type name passed to the BaseContentItem constructor above.
    override var type: ContentItemType = ContentItemType.PROFILE_MENU2_ITEM
}
