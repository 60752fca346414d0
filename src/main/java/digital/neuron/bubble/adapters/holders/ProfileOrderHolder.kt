/*
 * Binds one order to a profile list row and routes its taps to callbacks. The init block wires the
 * row, cancel button and pay button so that each tap runs a holder-level action and then the
 * matching lambda carried by the bound ProfileOrderItem. On binding, updateOrder fills the texts,
 * resets button visibility, and then picks visibility and cost styling from the order's state.
 */
package digital.neuron.bubble.adapters.holders

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.date
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.core.extension.toCostString
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.Order

class ProfileOrderHolder(override val containerView: View) : BaseHolder<ProfileOrderItem>(containerView) {

    /**
     * Each tap does nothing while no item is bound; otherwise the holder's action runs before the
     * item's own lambda, and both receive the order.
     */
    init {
        containerView.findViewById<FrameLayout>(R.id.container).click {
            item?.let {
                action1?.invoke(it.order)
                it.clickItem.invoke(it.order, null)
            }
        }
        containerView.findViewById<AppCompatTextView>(R.id.btnCancelOrder).click {
            item?.let {
                action3?.invoke(it.order)
                it.clickAction3.invoke(it.order, null)
            }
        }
        containerView.findViewById<AppCompatTextView>(R.id.tvBtnPay).click {
            item?.let {
                action2?.invoke(it.order)
                it.clickAction2.invoke(it.order, null)
            }
        }
    }

    /**
     * The parameter is not read: updateOrder uses the holder's item property, so that property
     * must already hold this item.
     */
    override fun bindHomeItem(item: ProfileOrderItem) {
        updateOrder()
    }

    override val background: View
        get() = containerView.findViewById(R.id.container)

    private fun updateOrder() {
        item?.order?.let { order ->
            val tvOrderNumber = containerView.findViewById<AppCompatTextView>(R.id.tvOrderNumber)
            tvOrderNumber.text = tvOrderNumber.context.getString(R.string.order_num, order.number)
            containerView.findViewById<AppCompatTextView>(R.id.tvStatus).text = order.getOrderStatus(containerView.context)
            // A missing or non-integer total gives an empty string, so "12.50" fails toIntOrNull
            // and shows no cost.
            containerView.findViewById<AppCompatTextView>(R.id.tvCost).setTextOrGone(order.invoice?.total?.toIntOrNull()?.toCostString() ?: "")
            containerView.findViewById<TextView>(R.id.tvDate).text = order.createdAt?.let { it.time.date("dd MMMM yyyy") }
            containerView.findViewById<TextView>(R.id.tvTotalGoods).setTextOrGone(getGoods(order))
            // Defaults are reset on every bind, so visibility set for an earlier state does not
            // carry over.
            containerView.findViewById<AppCompatTextView>(R.id.tvBtnPay).invisible()
            containerView.findViewById<View>(R.id.ivMore).visible()
            containerView.findViewById<AppCompatTextView>(R.id.btnCancelOrder).invisible()

            var active = true

            // CANCELED greys the cost, EDITABLE swaps the more icon for pay and cancel, CANCELABLE
            // adds only cancel, and any other state keeps the defaults.
            when (item?.order?.getState()) {
                Order.State.CANCELED -> {
                    active = false
                }

                Order.State.EDITABLE -> {
                    containerView.findViewById<View>(R.id.ivMore).invisible()
                    containerView.findViewById<AppCompatTextView>(R.id.tvBtnPay).visible()
                    containerView.findViewById<AppCompatTextView>(R.id.btnCancelOrder).visible()
                }

                Order.State.CANCELABLE -> {
                    containerView.findViewById<AppCompatTextView>(R.id.btnCancelOrder).visible()
                }

                else -> {}
            }

            // Only a CANCELED order gets the inactive background and grey text.
            containerView.findViewById<AppCompatTextView>(R.id.tvCost).apply {
                if (active) {
                    background = ContextCompat.getDrawable(context, R.drawable.cost_bg)
                    setTextColor(Color.WHITE)
                } else {
                    background = ContextCompat.getDrawable(context, R.drawable.cost_bg_not_active3)
                    setTextColor(Color.parseColor("#b9b9b9"))
                }
            }
        }
    }

    private fun getGoods(order: Order): String {
        val count = order.itemsCount ?: 0
        val weight = order.totalWeight ?: 0
        val goods = containerView.context.resources.getQuantityString(R.plurals.number_of_products_in_basket, count, count)
        val gram = containerView.context.getString(R.string.gram)
        // Nothing is shown for an empty order; the weight is appended only when known
        var result = ""
        // For example, 3 items at 500 gives the plural text followed by " (500 " plus the gram
        // string and ")"; 3 items at weight 0 gives the plural text alone.
        if (count != 0) result = goods + if (weight != 0) " (${weight} ${gram})" else ""
        return result
    }

    private fun isPhysical(order: Order): Boolean {
        // An order with no type counts as physical.
        return order.orderType == null || order.orderType == "physical"
    }
}
