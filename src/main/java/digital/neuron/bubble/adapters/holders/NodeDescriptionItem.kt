/*
 * Title and HTML description for a node, under the fixed id "node_description" and the NODE_DESC
 * type.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

import java.io.Serializable

data class NodeDescriptionItem(val title: String, val description: String) : BaseContentItem("node_description"), Serializable {
    override var type: ContentItemType = ContentItemType.NODE_DESC
    /**
     * Always true, so edits to the title or description aren't reported as content changes.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean = true
}
