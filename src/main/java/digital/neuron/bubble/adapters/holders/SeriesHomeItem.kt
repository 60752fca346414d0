/*
 * Model for a series row. It holds the catalog list and the click callback under a fixed id, the
 * SERIES type name. Diffing compares the catalog lists, and the change payload carries the new
 * catalogs under KEY_SERIES for SeriesHolder.update.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.core.extension.equalsList
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class SeriesHomeItem(var catalogs: List<CatalogNode>,
                          var clickItem: (CatalogNode, Navigator.Extras) -> Unit = {_,_->}):
    BaseContentItem(ContentItemType.SERIES.name), Serializable {
    override var type: ContentItemType = ContentItemType.SERIES

    // An item of another class passes null into equalsList.
    override fun areContentsTheSame(other: BaseContentItem) = catalogs.equalsList((other as? SeriesHomeItem)?.catalogs)

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        return (Bundle()).apply {
            // Stores the other item's catalogs as an array, or null when other is not a
            // SeriesHomeItem.
            putParcelableArray(KEY_SERIES, (other as? SeriesHomeItem)?.catalogs?.toTypedArray())
        }
            .let { if (it.size() == 0) super.getChangePayload(other) else it }
    }

    companion object {
        /**
         * The same key is read by SeriesHolder.update.
         */
        const val KEY_SERIES = "key_series"
    }
}
