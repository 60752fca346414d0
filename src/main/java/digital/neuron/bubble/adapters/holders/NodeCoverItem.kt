/*
 * Cover data of image URL, logo URL and title, under the fixed id "node_cover" and the NODE_COVER
 * type.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

import java.io.Serializable

data class NodeCoverItem(val imageUrl: String, val logoUrl: String, val title: String) : BaseContentItem("node_cover"), Serializable {
    override var type: ContentItemType = ContentItemType.NODE_COVER
    /**
     * Always true, so a new URL or title isn't reported as a content change.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean = true
}
