package digital.neuron.bubble.features.products

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.stubs.server.Cart
import digital.neuron.bubble.viewmodels.BasketViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog

class BasketActivityTest : LoggedInTest() {

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { v.isShown })

    /** The basket once its first load has come back (a later load could otherwise be overtaken by it). */
    private fun launchBasket() = launch<BasketActivity>().also { controller ->
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.nav_basket_host)!!.childFragmentManager.fragments.first()
        val basket = ViewModelProvider(fragment)[BasketViewModel::class.java]
        settleUntil { basket.products.value != null }
        settle()
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    private fun checkoutWith(cart: Cart): BasketActivity {
        synchronized(server.store) { server.store.addToCart(cart, "prod-pbook-harbor-1", 1) }
        val controller = launchBasket()
        val rv = controller.get().findViewById<RecyclerView>(R.id.rvProducts)
        settleUntil { rv.layOut(); rv.findViewById<View>(R.id.btnOk) != null }
        rv.findViewById<View>(R.id.btnOk).performClick()
        settle()
        return controller.get()
    }

    @Test
    fun `the cart lists its goods with the sum, and a removed item leaves the cart`() {
        val cart = guestCart()
        synchronized(server.store) { server.store.addToCart(cart, "prod-pbook-harbor-1", 2) }
        val screen = launchBasket().get()
        val rv = screen.findViewById<RecyclerView>(R.id.rvProducts)
        rv.layOut()
        val shown = texts(rv)
        assertTrue(shown.toString(), shown.any { it.contains("Огни гавани. Том 1") })
        assertTrue(shown.toString(), shown.any { it == screen.getString(R.string.price_total) })

        rv.findViewById<View>(R.id.btnDelete).performClick()
        settleUntil { synchronized(server.store) { cart.items.isEmpty() } }
        assertEquals(0, synchronized(server.store) { cart.items.size })
        settleUntil { rv.layOut(); texts(rv).none { it.contains("Огни гавани. Том 1") } }
        assertTrue(texts(rv).none { it.contains("Огни гавани. Том 1") })
    }

    @Test
    fun `checkout sends a guest to login`() {
        checkoutWith(guestCart())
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
        assertEquals(order.id, started?.getStringExtra(OrderActivity.INTENT_EXTRA_PARAM_ORDER_ID))
    }

    private fun promoDialog(rv: RecyclerView): AlertDialog {
        settleUntil { rv.layOut(); rv.findViewById<View>(R.id.tvPromo) != null }
        rv.findViewById<View>(R.id.tvPromo).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun `a promo code is applied to the cart, a wrong one shows its error, and it can be removed`() {
        val cart = guestCart()
        synchronized(server.store) { server.store.addToCart(cart, "prod-pbook-harbor-1", 1) }
        val rv = launchBasket().get().findViewById<RecyclerView>(R.id.rvProducts)

        val asked = promoDialog(rv).apply { window!!.decorView.findEditText().setText("nope") }
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleUntil { ShadowDialog.getLatestDialog() !== asked }
        assertEquals(null, cart.promo)
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(error.isShowing)
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        promoDialog(rv).apply { window!!.decorView.findEditText().setText("harbor10") }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleUntil { cart.promo != null }
        assertEquals("promo-cart-10", cart.promo)
        settleUntil { rv.layOut(); texts(rv).contains("1080\u00A0₽") }
        assertTrue(texts(rv).toString(), texts(rv).contains("1080\u00A0₽"))

        promoDialog(rv).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settleUntil { cart.promo == null }
        assertEquals(null, cart.promo)
    }

    private fun View.findEditText(): EditText =
        this as? EditText ?: (this as ViewGroup).let { g -> (0 until g.childCount).mapNotNull { runCatching { g.getChildAt(it).findEditText() }.getOrNull() }.first() }
}
