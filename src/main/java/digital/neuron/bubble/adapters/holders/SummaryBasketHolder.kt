/*
 * Shows a cart total through a BasketSumView and sends that view's events back to the bound
 * SummaryBasketItem's callbacks. The button and promo handlers read the holder's current item when
 * they fire, not when they are set, so they follow later binds. A change payload goes through
 * update, which applies a new cart without a full rebind.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.view.BasketSumView
import digital.neuron.bubble.data.Cart

internal class SummaryBasketHolder(override val containerView: View) :
    BaseHolder<SummaryBasketItem>(containerView) {

    override val background: View get() = containerView.findViewById(R.id.container)

    init {
        containerView.findViewById<BasketSumView>(R.id.sumView)
            .btnClick = {
                item?.let { model ->
                    model.cart?.let { cart ->
                        model.okClick?.invoke(cart)
                    }
                }
            }

        containerView.findViewById<BasketSumView>(R.id.sumView)
            .sumTitleText = context.getString(R.string.price_total)
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey(SummaryBasketItem.KEY_CART)) {

            // A missing or non-Cart value becomes null, which clears the cart shown in the view.
            val cart = payload.getParcelable<Parcelable>(SummaryBasketItem.KEY_CART) as? Cart
            // The cart is also stored on the item, so a later button press hands okClick the new
            // cart and not the one from the last full bind.
            item?.cart = cart

            containerView.findViewById<BasketSumView>(R.id.sumView)
                .cart = cart
        }
    }

    override fun bindHomeItem(item: SummaryBasketItem) {
        containerView.findViewById<BasketSumView>(R.id.sumView)
            .promoChanged = {
                this@SummaryBasketHolder.item?.onPromoChanged?.invoke(it)
            }

        containerView.findViewById<BasketSumView>(R.id.sumView)
            .cart = item.cart
    }
}
