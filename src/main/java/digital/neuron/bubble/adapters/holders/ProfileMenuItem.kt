/*
 * Holds one profile menu row for ProfileMenuHolder: caption text, whether the end arrow shows, and
 * a tap callback; by default the arrow shows and the callback does nothing.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class ProfileMenuItem(val caption: String,
                           val isHaveIcon : Boolean = true,
                           var click : () -> (Unit) = {}) : BaseContentItem(ContentItemType.PROFILE_MENU_ITEM.name), Serializable {
    override var type: ContentItemType = ContentItemType.PROFILE_MENU_ITEM
}
