/*
 * Marker entry for the empty-local-list state, with no data of its own.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

class EmptyLocalListItem : BaseContentItem(ContentItemType.EMPTY_LOCAL_LIST.name), Serializable {
    override var type: ContentItemType = ContentItemType.EMPTY_LOCAL_LIST

    /**
     * Always true, so any two instances count as having the same contents.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }

}
