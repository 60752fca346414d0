/*
 * Drives OrderActivity against the in-process server's store for one physical order. The tests
 * cover city search, shipment methods, address, payment type, checkout, pickup-point choice, field
 * errors and the Google Pay switch. The @Before hook logs in and adds one order holding one cart
 * item. The tests then read fields of that same Order object to see what the server wrote. Every
 * change to server.store is made under a lock on it. Activities started for a result, such as
 * checkout and the map, are built by hand. Their result is handed back with receiveResult.
 */
package digital.neuron.bubble.features.products

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.stubs.server.CartItem
import digital.neuron.bubble.stubs.server.Order
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Date
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import org.robolectric.Robolectric
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.yandex.mapkit.mapview.MapView
import digital.neuron.bubble.data.CdekPvz
import ru.yoomoney.sdk.kassa.payments.Checkout
import ru.yoomoney.sdk.kassa.payments.CheckoutActivity

class OrderActivityTest : LoggedInTest() {

    private lateinit var order: Order

    @Before
    fun loggedInWithOrder() {
        logIn()
        synchronized(server.store) {
            // The order number 1001 is what the finish screen later shows through
            // order_num_accepted.
            order = Order(server.store.nextId("order"), 1001, "user-1", "physical",
                listOf(CartItem(server.store.nextId("order-item"), "prod-pbook-harbor-1", 1)), Date())
            server.store.orders += order
        }
    }

    @Test
    fun `the city field searches places after its pause, and a chosen place loads the shipment methods`() {
        val activity = launch<OrderActivity>(OrderActivity.callingIntent(app, order.id)).get()
        activity.findViewById<EditText>(R.id.etCity)!!.setText("Казань")
        // Advancing the main looper by 1000 ms gets past the city field's pause before the search
        // starts. settle(3000) then lets the reply fill the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        settle(3000)
        val rv = activity.findViewById<RecyclerView>(R.id.rvCities)
        // The list is laid out so that its first row exists and can be found and clicked.
        rv.layOut()
        assertEquals(1, rv.adapter!!.itemCount)
        rv.findViewById<View>(R.id.container)!!.performClick()
        settle(3000)
        // Choosing the single result stores its id as the order's place.
        assertEquals("place-kzn", order.place)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.containerDelivery)!!.visibility)
    }

    @Test
    fun `a shipment method, the address and a payment type change the order and bring its invoice, and a paid order opens the finish screen`() {
        // With the place set before launch, the city search is skipped and the shipment methods
        // can load right away.
        synchronized(server.store) { order.place = "place-msk" }
        val activity = launch<OrderActivity>(OrderActivity.callingIntent(app, order.id)).get()
        activity.findViewById<View>(R.id.deliveryCourier)!!.performClick()
        // Choosing a shipment method brings an invoice onto the order, so the test waits for it
        // before going on.
        settleUntil { order.invoice != null }
        val fields = activity.findViewById<View>(R.id.addressFields)!!
        mapOf(R.id.etLastName to "Читаева", R.id.etFirstName to "Вера", R.id.etPhone to "+79990000001", R.id.etEmail to "reader@example.org",
            R.id.etCity to "Москва", R.id.etStreet to "Речная", R.id.etHouse to "12").forEach { (id, text) -> fields.findViewById<EditText>(id)!!.setText(text) }
        // Tapping this overlay sends the payment type together with the address. The assertions
        // below show it is bank_card.
        activity.findViewById<View>(R.id.overlayPayment1)!!.performClick()
        val sum = activity.findViewById<View>(R.id.sumView)!!
        // The sum view becomes visible once the update has finished, and only then are the order's
        // fields compared.
        settleUntil { sum.visibility == View.VISIBLE }
        assertEquals("ship-courier", order.method)
        assertEquals("bank_card", order.payment)
        assertEquals("Речная", order.address["street"])
        assertEquals("reader@example.org", order.receiptEmail)

        // pay taps OK in the sum view and takes the checkout intent started for a result. It
        // builds CheckoutActivity from that intent and hands its result straight back. All of this
        // runs synchronously on the test thread.
        fun pay() {
            sum.findViewById<View>(R.id.btnOk)!!.performClick()
            val asked = shadowOf(activity).nextStartedActivityForResult
            val kassa = Robolectric.buildActivity(CheckoutActivity::class.java, asked.intent).setup().get()
            shadowOf(activity).receiveResult(asked.intent, shadowOf(kassa).resultCode, shadowOf(kassa).resultIntent)
        }
        // the stand-in cancels every payment unless the test gives a token
        pay()
        settle(500)
        // The cancelled checkout leaves the invoice pending and the order unpaid.
        assertEquals("pending", order.invoice?.status)
        Checkout.paymentToken = "tok-reader-1"
        // Resetting the token in finally keeps a paying checkout from carrying over into other
        // tests, even when pay throws.
        try {
            pay()
        } finally {
            Checkout.paymentToken = null
        }
        // First the test waits for the finish screen to be inflated, and then for its number to be
        // filled in.
        settleUntil { activity.findViewById<TextView>(R.id.tvOrderNumber) != null }
        assertEquals("succeeded", order.invoice?.status)
        assertEquals("tok-reader-1", order.invoice?.paymentToken)
        settleUntil { activity.findViewById<TextView>(R.id.tvOrderNumber)!!.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.order_num_accepted, 1001), activity.findViewById<TextView>(R.id.tvOrderNumber)!!.text.toString())
        // Draining the queue of started intents makes the next nextStarted return the intent the
        // profile button starts.
        while (nextStarted() != null) Unit
        activity.findViewById<View>(R.id.btnToProfile)!!.performClick()
        // The profile button opens the app's own deep link and not an activity class.
        assertEquals("app://bubble/profile", nextStarted()?.data.toString())
    }

    @Test
    fun `for CDEK the map shows the city's pickup points and the one tapped and chosen comes back to the order`() {
        synchronized(server.store) { order.place = "place-msk" }
        val activity = launch<OrderActivity>(OrderActivity.callingIntent(app, order.id)).get()
        val cdek = activity.findViewById<View>(R.id.deliveryCDEK)!!
        // The pickup option shows only after the shipment methods load, and the choose button
        // inside it shows only once that method is set on the order.
        settleUntil { cdek.isShown }
        cdek.performClick()
        val choose = cdek.findViewById<View>(R.id.btnSelectDeliveryPoint)!!
        settleUntil { order.method == "ship-cdek" && choose.isShown }
        choose.performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        val map = Robolectric.buildActivity(CdekMapActivity::class.java, asked.intent).setup().get()
        // Each placemark carries its CdekPvz as userData, so the ids shown on the map can be read
        // back.
        val objects = map.findViewById<MapView>(R.id.mapView)!!.map.mapObjects
        settleUntil { objects.placemarks.isNotEmpty() }
        assertEquals(setOf("MSK101", "MSK102"), objects.placemarks.map { (it.userData as CdekPvz).id }.toSet())
        // Tapping MSK101 makes it the selected point, and btnSelect then returns it to the order.
        objects.placemarks.first { (it.userData as CdekPvz).id == "MSK101" }.tap()
        map.findViewById<View>(R.id.btnSelect)!!.performClick()
        shadowOf(activity).receiveResult(asked.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        settleUntil { order.cdekPvz != null }
        // The chosen point is stored on the order as a map keyed by field name.
        assertEquals("MSK101", order.cdekPvz?.get("id"))
    }

    @Test
    fun `a payment type chosen with blank fields shows the server's field errors, and Google Pay follows remote config`() {
        // setDefaultsAsync does not finish at once, so settle(500) lets it complete before
        // OrderActivity reads the flag at launch.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_gpay_enabled" to true))
        settle(500)
        synchronized(server.store) { order.place = "place-msk" }
        val activity = launch<OrderActivity>(OrderActivity.callingIntent(app, order.id)).get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.gpContainer)!!.visibility)
        activity.findViewById<View>(R.id.deliveryCourier)!!.performClick()
        settleUntil { order.method == "ship-courier" && order.invoice != null }
        activity.findViewById<View>(R.id.overlayPayment1)!!.performClick()
        val lastName = activity.findViewById<EditText>(R.id.etLastName)!!
        // With the address fields blank, the server's field error shows up on the last-name field
        // and no payment type is saved.
        settleUntil { lastName.error != null }
        assertTrue(lastName.error.isNotEmpty())
        assertEquals(null, order.payment)

        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_gpay_enabled" to false))
        settle(500)
        // A new activity is launched because the flag's effect is checked when the activity
        // starts.
        val again = launch<OrderActivity>(OrderActivity.callingIntent(app, order.id)).get()
        assertTrue(again.findViewById<View>(R.id.gpContainer)!!.visibility != View.VISIBLE)
    }
}
