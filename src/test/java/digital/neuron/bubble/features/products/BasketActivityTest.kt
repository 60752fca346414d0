/*
 * Drives the basket screen against the stub server's carts: listing, count changes, removal,
 * checkout and promo codes. launchBasket waits until the basket view model has its first product
 * list, so that first load cannot overtake a later reload. checkoutWith fills a cart and presses
 * the order button. Tests change the cart under the server store's lock, act through the views and
 * dialogs, and then assert on both the cart object and the texts shown. first finds a view of a
 * given type anywhere under a dialog's decor view.
 */
package digital.neuron.bubble.features.products

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.texts
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.stubs.server.Cart
import digital.neuron.bubble.viewmodels.BasketViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.content.DialogInterface
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog

class BasketActivityTest : LoggedInTest() {

    /** The basket once its first load has come back (a later load could otherwise be overtaken by it). */
    private fun launchBasket() = launch<BasketActivity>().also { controller ->
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.nav_basket_host)!!.childFragmentManager.fragments.first()
        // Asking ViewModelProvider on the fragment yields the fragment's own BasketViewModel, the
        // one the screen reads.
        val basket = ViewModelProvider(fragment)[BasketViewModel::class.java]
        // products stays null until the first load arrives.
        settleUntil { basket.products.value != null }
        settle()
    }

    private fun checkoutWith(cart: Cart): BasketActivity {
        // Taken under the store's lock, like every other change to the store in this class.
        synchronized(server.store) { server.store.addToCart(cart, "prod-pbook-harbor-1", 1) }
        val controller = launchBasket()
        val rv = controller.get().findViewById<RecyclerView>(R.id.rvProducts)
        // Lays the list out on every check, so rows bound since the last check exist as views.
        settleUntil { rv.layOut(); rv.findViewById<View>(R.id.btnOk) != null }
        rv.findViewById<View>(R.id.btnOk).performClick()
        settle()
        return controller.get()
    }

    @Test
    fun `the cart lists its goods with the sum, a changed count changes the sum, and a removed item leaves the cart, which then recommends`() {
        val cart = guestCart()
        // Starts with two copies, so the count can then be moved to 3.
        synchronized(server.store) { server.store.addToCart(cart, "prod-pbook-harbor-1", 2) }
        val screen = launchBasket().get()
        val rv = screen.findViewById<RecyclerView>(R.id.rvProducts)
        rv.layOut()
        val shown = texts(rv)
        assertTrue(shown.toString(), shown.any { it.contains("Огни гавани. Том 1") })
        assertTrue(shown.toString(), shown.any { it == screen.getString(R.string.price_total) })

        rv.findViewById<View>(R.id.tvCount).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Sets the dialog's NumberPicker straight to 3 before confirming.
        picker.window!!.decorView.first(NumberPicker::class.java).value = 3
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Three copies show 3600 with a non-breaking space before the ruble sign, so one copy
        // costs 1200.
        settleUntil { rv.layOut(); texts(rv).contains("3600\u00A0₽") }
        assertEquals(3, synchronized(server.store) { cart.items.single().count })
        assertTrue(texts(rv).toString(), texts(rv).contains("3600\u00A0₽"))

        rv.findViewById<View>(R.id.btnDelete).performClick()
        // Waits for the server's cart to empty, not for the screen.
        settleUntil { synchronized(server.store) { cart.items.isEmpty() } }
        assertEquals(0, synchronized(server.store) { cart.items.size })
        // the empty cart shows the recommendations
        settleUntil { rv.layOut(); texts(rv).contains("Рекомендуем") }
        assertTrue(texts(rv).none { it.contains("Огни гавани. Том 1") })
        assertTrue(texts(rv).toString(), texts(rv).contains("Рекомендуем"))
    }

    @Test
    fun `checkout sends a guest to login`() {
        checkoutWith(guestCart())
        // A guest's checkout starts LoginActivity and creates no order.
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(server.orders().isEmpty())
    }

    @Test
    fun `checkout creates a logged-in user's order and opens it`() {
        logIn()
        checkoutWith(userCart())
        val order = server.orders().single()
        val started = nextStarted()
        assertEquals(OrderActivity::class.java.name, started?.component?.className)
        // The order screen receives the id of the single new order.
        assertEquals(order.id, started?.getStringExtra(OrderActivity.INTENT_EXTRA_PARAM_ORDER_ID))
    }

    private fun promoDialog(rv: RecyclerView): AlertDialog {
        // The promo row may exist only after layout, so the list is laid out until the row
        // appears.
        settleUntil { rv.layOut(); rv.findViewById<View>(R.id.tvPromo) != null }
        rv.findViewById<View>(R.id.tvPromo).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun `a promo code is applied to the cart, a wrong one shows its error, and it can be removed`() {
        val cart = guestCart()
        synchronized(server.store) { server.store.addToCart(cart, "prod-pbook-harbor-1", 1) }
        val rv = launchBasket().get().findViewById<RecyclerView>(R.id.rvProducts)

        val asked = promoDialog(rv).apply { window!!.decorView.first(EditText::class.java).setText("nope") }
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The error dialog replaces the prompt as the latest dialog, and the reference check waits
        // for that.
        settleUntil { ShadowDialog.getLatestDialog() !== asked }
        assertEquals(null, cart.promo)
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(error.isShowing)
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        promoDialog(rv).apply { window!!.decorView.first(EditText::class.java).setText("harbor10") }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleUntil { cart.promo != null }
        // The code harbor10 is stored on the cart as the promo id promo-cart-10.
        assertEquals("promo-cart-10", cart.promo)
        // One copy at 1200, less 10 percent, gives 1080.
        settleUntil { rv.layOut(); texts(rv).contains("1080\u00A0₽") }
        assertTrue(texts(rv).toString(), texts(rv).contains("1080\u00A0₽"))

        // With a promo applied, the dialog's negative button removes it.
        promoDialog(rv).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settleUntil { cart.promo == null }
        assertEquals(null, cart.promo)
    }

    /** The first [T] in this view's tree. */
    private fun <T : View> View.first(type: Class<T>): T =
        if (type.isInstance(this)) type.cast(this)!! else (this as ViewGroup).let { g -> (0 until g.childCount).mapNotNull { runCatching { g.getChildAt(it).first(type) }.getOrNull() }.first() }
}
