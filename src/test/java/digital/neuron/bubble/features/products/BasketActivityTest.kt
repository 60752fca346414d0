package digital.neuron.bubble.features.products

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.navigation.SplashActivity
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

    /**
     * The basket once its first load has come back (a later load could otherwise be overtaken by
     * it), opened after the splash's lookup got the app its session cookie (the basket's first
     * requests go out together and would each open a session).
     */
    private fun launchBasket() = launch<SplashActivity>().run { settleUntil { server.store.sessions.isNotEmpty() }; launch<BasketActivity>() }.also { controller ->
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.nav_basket_host)!!.childFragmentManager.fragments.first()
        val basket = ViewModelProvider(fragment)[BasketViewModel::class.java]
        settleUntil { basket.products.value != null }
        settle()
    }

    /** The guest's cart on the server: the app's session cookie made it on the first load. */
    private fun guestCart() = synchronized(server.store) { server.store.carts.entries.single { it.key.startsWith("guest-") }.value }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    private fun checkoutWith(cartOf: () -> digital.neuron.bubble.stubs.server.Cart): BasketActivity {
        val controller = launchBasket()
        synchronized(server.store) { server.store.addToCart(cartOf(), "prod-pbook-harbor-1", 1) }
        controller.pause().resume()
        val rv = controller.get().findViewById<RecyclerView>(R.id.rvProducts)
        settleUntil { rv.layOut(); rv.findViewById<View>(R.id.btnOk) != null }
        rv.findViewById<View>(R.id.btnOk).performClick()
        settle()
        return controller.get()
    }

    @Test
    fun `checkout creates a logged-in user's order and opens it`() {
        logIn()
        checkoutWith { server.store.carts.getValue("user-user-1") }
        val order = server.orders().single()
        val started = nextStarted()
        assertEquals(OrderActivity::class.java.name, started?.component?.className)
        assertEquals(order.id, started?.getStringExtra(OrderActivity.INTENT_EXTRA_PARAM_ORDER_ID))
    }
}
