/*
 * List item for one product variant, keyed by product id, with a current flag and a click action
 * that plays no part in comparison. Contents match only when the other item is the same type with
 * equal current and product meta. The change payload stores the other item's differing values and
 * falls back to the superclass payload when the Bundle stays empty.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class VariantHorizontalItem(
    var product: Product,
    var current: Boolean = false,
    var action: (product: Product, extra: Navigator.Extras?) -> Unit = { _, _ -> }
) : BaseContentItem(product.id), Serializable {

    override var type: ContentItemType = ContentItemType.HORIZONTAL_VARIANT

    override fun areContentsTheSame(other: BaseContentItem): Boolean = (other as? VariantHorizontalItem)?.let { it.current == current && it.product.meta == product.meta } ?: false

    override fun getChangePayload(other: BaseContentItem): Bundle? = (other as? VariantHorizontalItem).let {
        Bundle().apply {
            // When the other item is a different type, current is written as false.
            if (it == null || it.current != current) putBoolean(KEY_CURRENT, it?.current ?: false)
            if (it?.product?.meta != product.meta) putParcelable(KEY_META, it?.product?.meta)
        }.takeIf { it.size() > 0 } ?: super.getChangePayload(other)
    }

    companion object {
        const val KEY_META = "key_meta"
        const val KEY_CURRENT = "key_current"
    }

}
