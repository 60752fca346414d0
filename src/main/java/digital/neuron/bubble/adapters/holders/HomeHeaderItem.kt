/*
 * Describes the home screen's header row for a diffing list adapter. It holds the promo items and
 * a click callback, and compares its list with another header through equalsList. Its change
 * payload is a Bundle carrying the other header's list as a parcelable array under KEY_ITEMS.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.core.extension.equalsList
import digital.neuron.bubble.data.HomePromoItem
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class HomeHeaderItem(
        var list: List<HomePromoItem>,
        var clickItem: (item: HomePromoItem, extra: Navigator.Extras?) -> Unit = { _, _ -> }
) : BaseContentItem(ContentItemType.HOME_HEADER.name), Serializable {
    companion object {
        const val KEY_ITEMS = "key_items"
    }

    override var type: ContentItemType = ContentItemType.HOME_HEADER

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val item = other as? HomeHeaderItem
        return list.equalsList(item?.list)
    }

    // The list comes from other, the newer item, so the holder receives what should now be shown;
    // if the cast fails, a null array is stored under the key.
    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? HomeHeaderItem
        return Bundle().apply {
            this.putParcelableArray(
                    KEY_ITEMS,
                    item?.list?.toTypedArray()
                )
        }.takeIf { it.size() != 0 } ?: super.getChangePayload(other)
    }
}
