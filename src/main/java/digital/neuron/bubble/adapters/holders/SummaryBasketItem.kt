/*
 * Describes the basket summary row: a nullable cart plus optional callbacks for the confirm button
 * and promo code changes. The string passed to BaseContentItem is the fixed BASKET_SUMMARY name
 * and does not depend on the cart.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.os.Parcelable
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Cart
import java.io.Serializable

internal data class SummaryBasketItem(
    var cart: Cart?,
    var okClick: ((cart: Cart) -> Unit)? = null,
    var onPromoChanged: ((code: String?) -> Unit)? = null
) : BaseContentItem(ContentItemType.BASKET_SUMMARY.name), Serializable {
    override var type = ContentItemType.BASKET_SUMMARY

    /**
     * Only the carts are compared; the callbacks are ignored.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean =
        cart == (other as? SummaryBasketItem)?.cart

    /**
     * Puts the other item's cart under KEY_CART for SummaryBasketHolder.update to apply; a missing
     * cart is stored as null.
     */
    override fun getChangePayload(other: BaseContentItem): Bundle? =
        Bundle().run {
            putParcelable(KEY_CART, (other as? SummaryBasketItem)?.cart as Parcelable?)
            if (size() == 0) super.getChangePayload(other) else this
        }

    companion object {
        const val KEY_CART = "key_cart"
    }
}
