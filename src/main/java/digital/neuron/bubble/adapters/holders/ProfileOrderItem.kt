/*
 * Holds one order and the three tap lambdas for a profile order row, which default to no-ops; the
 * order's id becomes the base item's id, and the item is typed PROFILE_ORDER.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class ProfileOrderItem(
    var order: Order,
    var clickItem: (order: Order, view: Navigator.Extras?) -> Unit = { _, _ -> },
    var clickAction2: (order: Order, view: Navigator.Extras?) -> Unit = { _, _ -> },
    var clickAction3: (order: Order, view: Navigator.Extras?) -> Unit = { _, _ -> }
) : BaseContentItem(order.id), Serializable {

    override var type: ContentItemType = ContentItemType.PROFILE_ORDER

}
