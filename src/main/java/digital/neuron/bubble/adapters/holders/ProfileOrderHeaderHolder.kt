/*
 * Fills the header of an order card with the order number, formatted through the order_num string,
 * and with the order and invoice status texts that the Order builds from a context.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder

class ProfileOrderHeaderHolder(override val containerView: View) :
    BaseHolder<ProfileMenuOrderHeaderItem>(containerView) {

    /**
     * This is a getter, so every read repeats the findViewById lookup.
     */
    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProfileMenuOrderHeaderItem) {
        containerView.apply {
            findViewById<AppCompatTextView>(R.id.tvOrderNumber).text =
                findViewById<AppCompatTextView>(R.id.tvOrderNumber)
                    .context.getString(R.string.order_num, item.order.number)
            findViewById<AppCompatTextView>(R.id.tvStatus).text = item.order.getOrderStatus(this.context)
            findViewById<AppCompatTextView>(R.id.tvStatusInvoice).text = item.order.getIvoiceStatus(this.context)
        }
    }
}
