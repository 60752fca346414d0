package digital.neuron.bubble.features.products

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.login.LoginActivity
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

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    private fun checkoutWith(cartOf: () -> digital.neuron.bubble.stubs.server.Cart): BasketActivity {
        val controller = launch<BasketActivity>()
        synchronized(server.store) { server.store.addToCart(cartOf(), "prod-pbook-harbor-1", 1) }
        controller.pause().resume()
        controller.get().findViewById<RecyclerView>(R.id.rvProducts).let { settleUntil { it.layOut(); it.findViewById<View>(R.id.btnOk) != null } }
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

    private fun promoDialog(rv: RecyclerView): AlertDialog {
        rv.layOut()
        rv.findViewById<View>(R.id.tvPromo).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun View.findEditText(): EditText =
        this as? EditText ?: (this as ViewGroup).let { g -> (0 until g.childCount).mapNotNull { runCatching { g.getChildAt(it).findEditText() }.getOrNull() }.first() }
}
