/*
 * Describes the heading row of an order, carrying that Order and a single Order callback that does
 * nothing unless one is supplied.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Order
import java.io.Serializable

data class ProfileMenuOrderHeaderItem(val order: Order,
                                      val action: (Order) -> (Unit) = {}) : BaseContentItem(ContentItemType.PROFILE_ORDER_HEADER.name), Serializable {
    override var type: ContentItemType = ContentItemType.PROFILE_ORDER_HEADER
}
