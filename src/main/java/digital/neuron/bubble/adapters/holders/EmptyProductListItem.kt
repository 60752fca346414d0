/*
 * Marker entry for the empty-product-list state, with no fields of its own.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

class EmptyProductListItem : BaseContentItem(ContentItemType.EMPTY_PRODUCT_LIST.name), Serializable {
    override var type: ContentItemType = ContentItemType.EMPTY_PRODUCT_LIST

    /**
     * Always true, so any two instances count as having the same contents.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }

}
