/*
 * Describes a list row showing two product slots, with display flags and click callbacks, for a
 * diffing adapter. areContentsTheSame compares only the products and the selection flags.
 * getChangePayload puts whichever of those differ, taken from the other item, into a Bundle under
 * the companion keys.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.core.extension.equalsList
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class DualProductItem(
    var products: List<Product?>,
    var showStatus: Boolean = false,
    var showChevrons: Boolean = true,
    var costPrefix: String? = null,
    var selectedItems: List<Boolean>? = null,
    var clickItem: ((Product, Navigator.Extras) -> Unit),
    var longClickItem: ((Product, Navigator.Extras) -> Unit)? = null,
    var moreItem: ((Product, Navigator.Extras) -> Unit)? = null
) : BaseContentItem(
    ContentItemType.DUAL_ITEM.name
), Serializable {
    override var type: ContentItemType = ContentItemType.DUAL_ITEM

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        // A non-DualProductItem gives null here, so every comparison below runs against null.
        val that = other as? DualProductItem
        val sameProducts = products.equalsList(that?.products)
        // No own selection state counts as equal only when the other item has none either
        val sameSelections = selectedItems?.equalsList(that?.selectedItems) ?: (that?.selectedItems == null)
        return sameProducts && sameSelections
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val that = other as? DualProductItem
        val bundle = Bundle()
        val sameProducts = products.equalsList(that?.products)
        // The payload holds the other item's products; when there is no other item it gets an
        // empty array.
        if (!sameProducts) bundle.putParcelableArray(
            KEY_DUAL_PRODUCTS,
            that?.products.orEmpty().toTypedArray()
        )
        val sameSelections = selectedItems?.equalsList(that?.selectedItems) ?: (that?.selectedItems == null)
        // If the other item has no selections, the key is stored with a null array.
        if (!sameSelections) bundle.putBooleanArray(
            KEY_DUAL_SELECTED,
            that?.selectedItems?.toBooleanArray()
        )
        // An empty bundle means neither tracked part changed, so the base payload is returned.
        return if (bundle.size() != 0) bundle else super.getChangePayload(other)
    }

    companion object {
        const val KEY_DUAL_PRODUCTS = "key_dual_products"
        const val KEY_DUAL_SELECTED = "key_dual_selected"
    }
}
