/*
 * Checks how BasketSumView renders a cart and an order by reading its inner TextViews and
 * visibilities. Amounts are expected with a non-breaking space before the ruble sign. Each
 * assignment of cart or order is expected to refresh the view at once. isMoscow is set before
 * order so that the free-shipping hint is built for that case.
 */
package digital.neuron.bubble.core.view

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.Invoice
import digital.neuron.bubble.data.InvoiceLine
import digital.neuron.bubble.data.InvoiceLine.TYPE
import digital.neuron.bubble.data.MetaCart
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.data.Price
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BasketSumViewTest : AppTest() {

    /**
     * The view is built on a ContextThemeWrapper with the app theme, as in the other view tests.
     */
    private fun view() = BasketSumView(ContextThemeWrapper(app, R.style.AppTheme))
    private fun BasketSumView.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun BasketSumView.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun `a cart below the minimum order blocks the button, and an old price shows only when it differs`() {
        val v = view()
        // Without min_order_e the button is disabled. cost equals costWithoutDiscounts, so no old
        // price shows.
        v.cart = Cart(productsCountPhysical = 2, meta = MetaCart(cost = "250", costFinal = "250", costWithoutDiscounts = "250"))
        assertFalse(v.findViewById<View>(R.id.btnOk).isEnabled)
        assertEquals("250\u00A0₽", v.text(R.id.tvCost))
        assertFalse(v.shown(R.id.tvCostOld))

        // With a minimum of 200 and a cost of 250 the button enables. costFinal 225 differs from
        // 250, so the old price appears and contains 250.
        v.cart = Cart(productsCountPhysical = 2, meta = MetaCart(min_order_e = Price("200"), cost = "250",
            costFinal = "225", costWithoutDiscounts = "250"))
        assertTrue(v.findViewById<View>(R.id.btnOk).isEnabled)
        assertEquals("225\u00A0₽", v.text(R.id.tvCost))
        assertTrue(v.shown(R.id.tvCostOld))
        assertTrue(v.text(R.id.tvCostOld).contains("250"))
    }

    @Test
    fun `an order shows its invoice lines and, in Moscow, what is left to free shipment`() {
        val v = view()
        v.isMoscow = true
        v.order = Order("o-1", itemsCount = 3, invoice = Invoice(total = "3100",
            lines = listOf(InvoiceLine(TYPE.BASE, "2800"), InvoiceLine(TYPE.SHIPMENT, "300"))))
        // The total of 3100 goes to tvCost and the base line of 2800 to tvCost3. The 300 shipment
        // line shows, and with no promo or accumulation lines those rows stay hidden.
        assertEquals("3100\u00A0₽", v.text(R.id.tvCost))
        assertEquals("2800\u00A0₽", v.text(R.id.tvCost3))
        assertTrue(v.shown(R.id.lineShipment))
        assertEquals("300\u00A0₽", v.text(R.id.tvShipment))
        assertFalse(v.shown(R.id.linePromo))
        assertFalse(v.shown(R.id.lineAccum))
        // The info text is also the failure message, so a mismatch prints what was shown.
        assertTrue(v.text(R.id.tvDeliveryInfo), v.text(R.id.tvDeliveryInfo).contains("700 ₽"))
    }
}
