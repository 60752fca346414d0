/*
 * Describes the closing row of an order, carrying that Order and two separate Order callbacks,
 * action and action2, each doing nothing unless one is supplied.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Order
import java.io.Serializable

data class ProfileMenuOrderFooterItem(val order: Order,
                                      val action: (Order) -> (Unit) = {},
                                      val action2: (Order) -> (Unit) = {}) : BaseContentItem(ContentItemType.PROFILE_ORDER_FOOTER.name), Serializable {
    override var type: ContentItemType = ContentItemType.PROFILE_ORDER_FOOTER
}
