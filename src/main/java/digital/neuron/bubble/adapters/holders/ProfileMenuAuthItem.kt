/*
 * Model for the logout row of the profile menu, carrying only a click callback and a fixed item
 * type.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

/**
 * Data-class equality compares the callback by reference, so items holding different lambdas are
 * never equal.
 */
data class ProfileMenuAuthItem(
    var logoutClick: () -> Unit = {}
) : BaseContentItem(ContentItemType.PROFILE_MENU_AUTH.name), Serializable {
    override var type: ContentItemType = ContentItemType.PROFILE_MENU_AUTH
}
