/*
 * Fills the footer of an order card with the total cost, up to seven detail rows and the pay and
 * cancel buttons. Which rows appear depends on isPhysical and on the shipment method type. The
 * buttons depend on Order.getState. Most rows and both buttons have their visibility set on each
 * bind, so a previous bind of the same view does not leave them showing.
 */
package digital.neuron.bubble.adapters.holders

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.date
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.core.extension.toCostString
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.data.ShipmentMethod

class ProfileOrderFooterHolder(override val containerView: View) :
    BaseHolder<ProfileMenuOrderFooterItem>(containerView) {

    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProfileMenuOrderFooterItem) {
        containerView.apply {
            val order = item.order
            // The total must parse as a whole number: "1500" becomes 1500.toCostString(), while
            // "15.50", a missing invoice or a missing total all yield an empty string.
            findViewById<TextView>(R.id.tvCost).setTextOrGone(order.invoice?.total?.toIntOrNull()?.toCostString() ?: "")
            if (order.isPhysical()) {
                findViewById<TextView>(R.id.row1Caption).text =
                    context.getString(R.string.track_number, "")
                findViewById<TextView>(R.id.row1Value).setTextOrGone(order.trackNumber ?: "-")
                // A tap copies the track number as plain text. When the number is null, the
                // listener returns before touching the clipboard, so the "-" shown is never
                // copied.
                findViewById<TextView>(R.id.row1Value).setOnClickListener {
                    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    val clip = ClipData
                        .newPlainText("Track Number", order.trackNumber ?: return@setOnClickListener)
                    clipboard?.setPrimaryClip(clip)
                }
                // Missing name parts render as "null" in the template and are then stripped.
                // Firstname "X" with no lastname gives "X  ", with the trailing space kept.
                findViewById<TextView>(R.id.row2Value).text =
                    "${order.shipmentAddress?.firstname} ${order.shipmentAddress?.lastname} ".replace(
                        "null",
                        ""
                    )
                findViewById<View>(R.id.row2).visible()
                findViewById<TextView>(R.id.row3Value).text = order.shipmentMethod?.name ?: ""
                findViewById<View>(R.id.row3).visible()
                findViewById<TextView>(R.id.row4Value).text =
                    order.createdAt?.let { it.time.date("dd MMMM yyyy") }
                findViewById<View>(R.id.row4).visible()
                // For the six listed types, row5 shows the humanized address. Any other type, or
                // no shipment method, calls invisible() on rows 5 to 7.
                when (order.shipmentMethod?.getType()) {
                    ShipmentMethod.TYPE.CDEK,
                    ShipmentMethod.TYPE.CDEK_E,
                    ShipmentMethod.TYPE.COURIER,
                    ShipmentMethod.TYPE.COURIER_E,
                    ShipmentMethod.TYPE.PR,
                    ShipmentMethod.TYPE.PRB,
                    ->
                        findViewById<TextView>(R.id.row5Value).setTextOrGone(order.metaOrder?.humanizedAddress)
                    else ->
                        run {
                            findViewById<View>(R.id.row5).invisible()
                            findViewById<View>(R.id.row6).invisible()
                            findViewById<View>(R.id.row7).invisible()
                        }
                }
                // Row1 gets visible() only here, for the same six types. Other orders leave row1's
                // visibility as an earlier bind set it.
                when (order.shipmentMethod?.getType()) {
                    ShipmentMethod.TYPE.CDEK,
                    ShipmentMethod.TYPE.CDEK_E,
                    ShipmentMethod.TYPE.COURIER,
                    ShipmentMethod.TYPE.COURIER_E,
                    ShipmentMethod.TYPE.PR,
                    ShipmentMethod.TYPE.PRB,
                    -> {
                        findViewById<View>(R.id.row1).visible()
                        findViewById<View>(R.id.row5).visible()
                        findViewById<View>(R.id.row6).invisible()
                        findViewById<View>(R.id.row7).invisible()
                    }
                }
            } else {
                // Digital orders show only the digital_product caption with an empty value, and
                // rows 2 to 7 get invisible().
                findViewById<TextView>(R.id.row1Caption).text =
                    context.getString(R.string.digital_product)
                findViewById<TextView>(R.id.row1Value).setTextOrGone("")
                findViewById<View>(R.id.row2).invisible()
                findViewById<View>(R.id.row3).invisible()
                findViewById<View>(R.id.row4).invisible()
                findViewById<View>(R.id.row5).invisible()
                findViewById<View>(R.id.row6).invisible()
                findViewById<View>(R.id.row7).invisible()
            }
            // Listeners are attached first, then both buttons are reset with invisible(), and the
            // state decides which to show. EDITABLE shows both buttons, CANCELABLE shows only
            // cancel, and any other state shows neither.
            findViewById<AppCompatTextView>(R.id.tvBtnPay).click { item.action(order) }
            findViewById<FrameLayout>(R.id.tvBtnCancel).click { item.action2(order) }
            findViewById<View>(R.id.tvBtnPay).invisible()
            findViewById<View>(R.id.tvBtnCancel).invisible()


            when (order.getState()) {
                Order.State.EDITABLE -> {
                    findViewById<View>(R.id.tvBtnPay).visible()
                    findViewById<View>(R.id.tvBtnCancel).visible()
                }
                Order.State.CANCELABLE -> {
                    findViewById<View>(R.id.tvBtnCancel).visible()
                }
                else -> {
                }
            }
        }
    }

    /**
     * A null orderType counts as physical. Otherwise the match is exact and case-sensitive, so
     * "Physical" takes the digital branch.
     */
    private fun Order.isPhysical(): Boolean = orderType?.equals("physical") ?: true
}
