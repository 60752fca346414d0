/*
 * Describes one product row within an order, pairing the PurchaseOrdersProduct goods with a
 * callback that takes an Order, which does nothing unless one is supplied.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.data.PurchaseOrdersProduct
import java.io.Serializable

data class ProfileMenuOrderBodyItem(val goods: PurchaseOrdersProduct,
                                    val action: (Order) -> (Unit) = {}) : BaseContentItem(ContentItemType.PROFILE_ORDER_BODY.name), Serializable {
    override var type: ContentItemType = ContentItemType.PROFILE_ORDER_BODY
}
