/*
 * Model for one card in the series strip, keyed by its catalog node id, with a click callback that
 * SeriesHolder fills in.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class SeriesHorizontalHomeItem(var catalogNode: CatalogNode,
                                    var clickItem: (CatalogNode, Navigator.Extras) -> Unit = {_,_->}): BaseContentItem(catalogNode.id), Serializable {
    override var type: ContentItemType = ContentItemType.HORIZONTAL_SERIES
    // Always true, so items with matching ids count as unchanged in content.
    override fun areContentsTheSame(other: BaseContentItem) = true
}
