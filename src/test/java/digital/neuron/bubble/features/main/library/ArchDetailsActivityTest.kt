/*
 * Opens an arch's detail screen from the series list and checks which singles show as owned,
 * priced or free. It also checks that buying or taking a single adds it to the user's library.
 * BillingClient carries a static nextPurchase that tests set before tapping a paid single, and the
 * @After hook clears it. row maps a single's name to its list row. openArch logs in, taps the arch
 * on the series screen and launches the activity from the intent that tap started.
 */
package digital.neuron.bubble.features.main.library

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ArchDetailsActivityTest : LoggedInTest() {

    @After
    fun noPurchase() {
        // nextPurchase is static, so without this reset a purchase set by one test would reach the
        // next.
        BillingClient.nextPurchase = null
    }

    /** The row of the single named [name]. */
    private fun RecyclerView.row(name: String): View? =
        find(this, name)?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.id == R.id.container } }

    /** The arch named [arch], opened from the logged-in user's series screen as a tap opens it. */
    private fun openArch(arch: String): ArchDetailsActivity {
        logIn()
        tapArch(openSeries().findViewById(R.id.rvProducts)!!, arch)
        // Robolectric only records a started activity, so the arch screen is launched here from
        // the recorded intent.
        return launch<ArchDetailsActivity>(nextStarted()!!).get()
    }

    @Test
    fun theArchListsItsSinglesAndAPaidOneIsBoughtThroughPlay() {
        val activity = openArch("Первый рейс")
        val list = activity.findViewById<RecyclerView>(R.id.rvProducts)!!
        settleUntil { list.row("Огни гавани #3") != null }
        // one of the arch's three singles is owned, not yet downloaded; the others show their price
        assertEquals(activity.resources.getQuantityString(R.plurals.parts_number, 3, 1, 3), activity.findViewById<TextView>(R.id.tvCounter)!!.text.toString())
        assertEquals(View.VISIBLE, list.row("Огни гавани #1")!!.findViewById<View>(R.id.ivDownload).visibility)
        val second = list.row("Огни гавани #2")!!
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.tvCost).visibility)

        // The purchase handed back when the paid row is clicked. It carries a token and a Play
        // product id.
        BillingClient.nextPurchase = Purchase(
            """{"orderId":"GPA.2","productId":"googleplay.bubblepay.279","purchaseToken":"tok-arch","purchaseTime":1600000000000}""", "sig")
        second.performClick()
        // Once the purchase is processed, the row swaps its price for the download icon.
        settleUntil { list.row("Огни гавани #2")?.findViewById<View>(R.id.ivDownload)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, list.row("Огни гавани #2")!!.findViewById<View>(R.id.ivDownload).visibility)
        // server.owned looks the library up by the logged-in user's phone.
        assertTrue("prod-dsingle-harbor-2" in server.owned("+79990000001"))
    }

    @Test
    fun aFreeSingleOfTheArchIsAddedToTheLibrary() {
        // a reader who has the second comet issue and not the free first one
        synchronized(server.store) {
            // Clears all other ownership under the store's lock, so only the second comet issue
            // stays owned.
            server.store.users.values.first().owned.apply { clear(); put("prod-dsingle-comet-2", "purchase") }
        }
        val activity = openArch("Хвост кометы")
        val list = activity.findViewById<RecyclerView>(R.id.rvProducts)!!
        settleUntil { list.row("Кометы #1") != null }
        // A free single shows the Free string in place of a price.
        assertEquals(activity.getString(R.string.free), list.row("Кометы #1")!!.findViewById<TextView>(R.id.tvCost).text.toString())
        list.row("Кометы #1")!!.performClick()
        settleUntil { list.row("Кометы #1")?.findViewById<View>(R.id.ivDownload)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, list.row("Кометы #1")!!.findViewById<View>(R.id.ivDownload).visibility)
        assertTrue("prod-dsingle-comet-1" in server.owned("+79990000001"))
    }
}
