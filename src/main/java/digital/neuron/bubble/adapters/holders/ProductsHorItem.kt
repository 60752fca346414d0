/*
 * Describes a horizontal row of products for the content list, with flags for status and chevrons
 * and two click callbacks. Diff checks compare only the product lists. When contents differ, the
 * other item's products are put into a Bundle as a Parcelable array under KEY_PRODS_HOR.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.core.extension.equalsList
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class ProductsHorItem(
    var prods: List<Product>,
    var showStatus: Boolean = false,
    var showChevrons: Boolean = true,
    var clickItem: (product: Product, Navigator.Extras?) -> Unit = { _, _ -> },
    var clickMore: (product: Product, Navigator.Extras?) -> Unit = { _, _ -> }
) : BaseContentItem(ContentItemType.PRODUCT_LIST_HOR.name), Serializable {

    override var type: ContentItemType = ContentItemType.PRODUCT_LIST_HOR

    // Only prods is compared. Changing showStatus, showChevrons or either callback alone is not
    // treated as a content change.
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val item = other as? ProductsHorItem
        return  prods.equalsList(item?.prods)

    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? ProductsHorItem
        val bundle = Bundle()
        // This call requires Product to be Parcelable. The array is built from the other item's
        // list, not from this item's list.
        bundle.putParcelableArray(
            KEY_PRODS_HOR,
            item?.prods?.toTypedArray()
        )
        return if (bundle.size() == 0) super.getChangePayload(other) else bundle
    }

    companion object {
        const val KEY_PRODS_HOR = "key_prods_hor"
    }

}
