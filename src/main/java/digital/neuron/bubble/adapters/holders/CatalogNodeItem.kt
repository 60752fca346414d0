/*
 * Wraps a CatalogNode as a list item whose id comes from the node's id and carries a click action
 * that receives the node and optional Navigator extras.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.navigation.Navigator

import java.io.Serializable

data class CatalogNodeItem(
    var catalogNode: CatalogNode,
    var showLogo: Boolean = true,
    var action: (CatalogNode, Navigator.Extras?) -> Unit
) : BaseContentItem(catalogNode.id), Serializable {

    override var type: ContentItemType = ContentItemType.CATALOG_NODE

    /**
     * Returns true for any other item without comparing any fields.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }
}
