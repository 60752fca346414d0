/*
 * Describes one basket row for a list adapter: a product, its quantity and optional callbacks. Its
 * id comes from the product id, and only product and count are compared as content, so changing
 * callbacks alone causes no rebind.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Product
import java.io.Serializable

data class BasketProductItem(
    var product: Product,
    var count:Int,
    var productClick: ((Product) -> Unit)? = null,
    var countChangedListener: ((Product, Int) -> Unit)? = null,
    var deleteClick: ((Product) -> Unit)? = null
) : BaseContentItem((product.id)), Serializable {
    override var type = ContentItemType.BASKET_PRODUCT
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val item = other as? BasketProductItem
        return product == item?.product && count == item.count
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? BasketProductItem
        val payload = Bundle()
        // For example, count 2 against an item with count 3 gives a bundle holding 3 under
        // KEY_COUNT; equal counts leave it empty and defer to the base payload.
        if(count != item?.count)
            payload.putInt(KEY_COUNT, item?.count?:1)
        if (payload.size() == 0)
            return super.getChangePayload(other)
        return payload
    }

    companion object {
        const val KEY_COUNT = "key_count"
    }
}
