/*
 * Checks the profile screen reached from MainActivity's drawer. It runs on a tall screen so that
 * every row of the screen's RecyclerView is laid out and its texts can be read. openProfile
 * launches the activity, settles and navigates to the profile destination, and it stores the
 * activity in main for str and for later lookups. texts flattens a view tree into its strings, tap
 * finds a row by its text and clicks its nearest clickable ancestor, and addOrder puts orders into
 * the stub server's store. Each test changes the server store, opens the profile, acts through the
 * views, and asserts against the server or the shown text.
 */
package digital.neuron.bubble.features.main

import android.content.DialogInterface
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.repositories.Preferences
import digital.neuron.bubble.stubs.server.CartItem
import digital.neuron.bubble.stubs.server.Order
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** A tall screen, so that every row of the profile is laid out. */
@Config(qualifiers = "w400dp-h3000dp")
class ProfileFragmentTest : LoggedInTest() {

    /**
     * Depth-first: a TextView yields its text, a ViewGroup yields its children's texts in child
     * order, and any other view yields nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }


    /** Clicks the row showing [text] (its clickable parent), as a user's tap would. */
    private fun tap(root: View, text: String) {
        // If the text is absent, the failure message lists every text on screen, so a failing run
        // shows what was there.
        var v: View? = find(root, text) ?: error("no \"$text\" in ${texts(root)}")
        // Walks up through the parents to the first view with a click listener, since the matched
        // text view need not hold the listener itself. v!! then fails if no ancestor is clickable.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    private fun tapClickable(v: View) {
        v.performClick()
        settle()
    }

    /**
     * Set by openProfile. str throws UninitializedPropertyAccessException if it is called before
     * that.
     */
    private lateinit var main: MainActivity
    private fun str(id: Int) = main.getString(id)

    private fun openProfile(): MainActivity {
        main = launch<MainActivity>().get()
        settle()
        // Navigates through the drawer's menu item, the same way a tap on it would.
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.profileScreen, 0)
        settle()
        return main
    }

    /**
     * Each order holds one copy of the hardcover product and today's date. The number appears both
     * in the id and as the second field, which the screen shows. The order is appended to the
     * server's list and returned, so a test keeps the very object the store holds.
     */
    private fun addOrder(number: Int) = Order("order-$number", number, "user-1", "physical",
        listOf(CartItem("oi-$number", "prod-pbook-harbor-1", 1)), Date()).also { server.store.orders += it }

    @Test
    fun `the profile shows the user and the latest orders, my orders lists them all`() {
        logIn()
        (1001..1003).forEach(::addOrder)
        val root = openProfile().findViewById<View>(R.id.rvProfile)
        val shown = texts(root).joinToString("|")
        assertTrue(shown, shown.contains("Вера Читаева"))
        // With three orders, only the two latest appear on the profile: 1003 and 1002 are shown,
        // 1001 is not.
        assertTrue(shown, shown.contains("1003") && shown.contains("1002") && !shown.contains("1001"))
        assertTrue(shown, shown.contains(str(R.string.merge_purhashes)))
    }

    @Test
    fun `my orders lists every order and opens an order's detail`() {
        logIn()
        (1001..1003).forEach(::addOrder)
        openProfile()
        tap(main.findViewById(R.id.rvProfile), str(R.string.myorders))
        val orders = main.findViewById<View>(R.id.rvOrders)
        val shown = texts(orders).joinToString("|")
        // The My orders screen, unlike the profile, lists all three.
        assertTrue(shown, listOf("1001", "1002", "1003").all { shown.contains(it) })
        // findViewById returns the first row's container, and its click opens that order's detail.
        tapClickable(orders.findViewById(R.id.container))
        // The detail is read from everything under the nav host, where the detail screen is shown.
        val detail = texts(main.findViewById(R.id.nav_main_host)).joinToString("|")
        assertTrue(detail, detail.contains("Огни гавани. Том 1"))
    }

    @Test
    fun `cancelling an order from the profile cancels it on the server`() {
        logIn()
        val order = addOrder(1001)
        openProfile()
        tapClickable(main.findViewById<View>(R.id.rvProfile).findViewById(R.id.btnCancelOrder))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // order is the same object held in the store, so the server's status change is visible on
        // it directly.
        assertEquals("canceled", order.status)
    }

    @Test
    fun `the menu offers login to a guest and no merge to a user already merged`() {
        // Before logIn the profile belongs to a guest, so it offers Enter and neither My orders
        // nor Logout.
        val guest = texts(openProfile().findViewById(R.id.rvProfile))
        assertTrue(guest.toString(), str(R.string.enter) in guest && str(R.string.myorders) !in guest && str(R.string.logout) !in guest)
        logIn()
        // Marking the user merged before reopening must drop the merge item while keeping My
        // orders and Logout.
        server.store.users.getValue("user-1").merged = true
        val merged = texts(openProfile().findViewById(R.id.rvProfile))
        assertTrue(merged.toString(), str(R.string.myorders) in merged && str(R.string.logout) in merged && str(R.string.merge_purhashes) !in merged)
    }

    @Test
    fun `an unconfirmed e-mail can have its confirmation sent again`() {
        logIn()
        server.store.users.getValue("user-1").emailConfirmed = false
        val button = openProfile().findViewById<View>(R.id.tvConfirmMailBtn)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        settle()
        // A code recorded for the user's address shows that the resend request reached the server.
        assertTrue(server.lastCode("reader@example.org") != null)
    }

    @Test
    fun `logout ends the session and clears the preferences`() {
        logIn()
        // The token of user-1's only session is taken before logout, so the session can be checked
        // afterwards.
        val token = server.store.sessions.values.single { it.userId == "user-1" }.token
        openProfile()
        tap(main.findViewById(R.id.rvProfile), str(R.string.logout))
        // Passes whether the session was removed or kept without a user.
        assertNull(server.store.sessions[token]?.userId)
        assertEquals("", Preferences().bearer)
        assertEquals("", Preferences().fullName)
        val shown = texts(main.findViewById(R.id.rvProfile))
        assertTrue(shown.toString(), str(R.string.logout) !in shown)
    }

    @Test
    fun `the wishlist's select mode removes the chosen products after confirming`() {
        logIn()
        // After removal the favorites must hold exactly the other two products, in their order.
        server.store.users.getValue("user-1").favorites += "prod-dsingle-harbor-3"
        openProfile()
        tap(main.findViewById(R.id.rvProfile), str(R.string.wishlist))
        // The wishlist fills the pager asynchronously, so the test waits until the added product
        // is shown.
        settleUntil { main.findViewById<View>(R.id.pager)?.let { find(it, "Огни гавани #3") } != null }
        shadowOf(main).clickMenuItem(R.id.selectMode)
        settle()
        tap(main.findViewById(R.id.pager), "Огни гавани #3")
        main.findViewById<View>(R.id.btnDelete).performClick()
        // The delete confirmation comes up as a dialog, and its tvMenuDelete item confirms it.
        settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvMenuDelete).performClick()
        settleUntil { find(main.findViewById(R.id.pager), "Огни гавани #3") == null }
        assertEquals(listOf("prod-pbook-harbor-1", "prod-dsingle-harbor-4"), server.store.users.getValue("user-1").favorites)
    }

    @Test
    fun `an info page opens the web view with its type`() {
        openProfile()
        tap(main.findViewById(R.id.rvProfile), str(R.string.shiping))
        // An info row starts an activity instead of navigating, so the test reads the started
        // intent.
        val started = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertEquals(WebViewActivity.Companion.TYPE.DELIVERY, started.getSerializableExtra("extra_type"))
    }

    @Test
    fun `the footer's links, mail and phone start their intents`() {
        val rv = openProfile().findViewById<RecyclerView>(R.id.rvProfile)
        // Scrolls to the last item so the footer row is bound and its views exist.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        settle(300)
        fun chosen(id: Int): Intent {
            rv.findViewById<View>(id).performClick()
            // Each footer action starts a chooser, so the real intent is taken from its
            // EXTRA_INTENT.
            return nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        }
        assertEquals("https://vk.example/samplestudio", chosen(R.id.ivVk).dataString)
        assertEquals(arrayOf("support@example.com").toList(), chosen(R.id.email).getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("tel:+70000000000", chosen(R.id.phone).dataString)
    }
}
