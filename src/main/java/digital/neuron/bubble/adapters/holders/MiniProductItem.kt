/*
 * A product wrapped as a content item of the MINI_PRODUCT type, keyed by the product's id and
 * serializable with it.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Product

import java.io.Serializable

data class MiniProductItem(var product: Product) : BaseContentItem(product.id), Serializable {
    override var type: ContentItemType = ContentItemType.MINI_PRODUCT
}
