/*
 * Binds a product row into a MiniProductView and sends taps to the item's callbacks. A tap on the
 * view goes to action, and a tap on its status container goes to moreAction; both pass the product
 * and the view's transition views wrapped in Navigator.Extras. update changes the stored product
 * in place from payload keys: a status change redraws only the status, while key_need_update
 * redraws the whole product.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.view.MiniProductView
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.navigation.Navigator

class HorizontalProductHolder(
    override val containerView: View
) : BaseHolder<ProdHorizontalItem>(containerView) {

    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProdHorizontalItem) {
        containerView.findViewById<MiniProductView>(R.id.productView).showStatus = item.showStatus
        containerView.findViewById<MiniProductView>(R.id.productView).showChevrons = item.showChevrons
        // Listeners are set again on every bind and capture this bind's item, so a recycled holder
        // fires the callbacks of the item bound last; transition views are collected at tap time.
        containerView.findViewById<MiniProductView>(R.id.productView).click {
            item.action(
                item.product,
                Navigator.Extras(containerView.findViewById<MiniProductView>(R.id.productView).getTransitionViews())
            )
        }
        // The status container sits inside the product view, so its own listener takes its taps
        // and sends them to moreAction instead of action.
        containerView.findViewById<MiniProductView>(R.id.productView)
            .findViewById<FrameLayout>(R.id.statusContainer).click {
                item.moreAction(
                    item.product,
                    Navigator.Extras(containerView.findViewById<MiniProductView>(R.id.productView).getTransitionViews())
                )
            }
        containerView.findViewById<MiniProductView>(R.id.productView).setProduct(item.product)
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey("key_status")) {
            // getParcelable returns null when the value is missing or not a SingleInfo, and that
            // null is stored as the status.
            item?.product?.status = payload.getParcelable<SingleInfo>("key_status")
            item?.product?.let {
                containerView.findViewById<MiniProductView>(R.id.productView).setStatus(it)
            }
        }
        if (payload.containsKey("key_need_update")) {
            // A missing or non-boolean value becomes false, and the whole product is redrawn
            // through setProduct, not just its status.
            item?.product?.needUpdate = payload.getBoolean("key_need_update", false)
            item?.product?.let {
                containerView.findViewById<MiniProductView>(R.id.productView).setProduct(it)
            }
        }
    }
}
