/*
 * Checks that the toolbar's basket badge counts the cart's physical items. The server cart gets
 * two of a printed book and one digital single, and each screen is expected to show 2. badge reads
 * the number out of the CounterDrawable layer of the basket icon, polling in 100 ms steps. The
 * check runs on the main activity after each drawer move, and on NodeActivity and ProductActivity.
 */
package digital.neuron.bubble.features.main

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.core.view.CounterDrawable
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.SECTION
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.features.products.NodeActivity
import digital.neuron.bubble.features.products.ProductActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Duration

class BasketBadgeTest : LoggedInTest() {

    /** The count the basket item's badge shows on [activity]'s toolbar, once it shows [expected] or the wait ends. */
    private fun badge(activity: Activity, expected: String): String? {
        // Keeps the last value read, so a timed-out wait returns what was last shown, or null if
        // the icon or layer is missing, and the assertion prints it.
        var count: String? = null
        // The toolbar redraws its menu on the next animation frame.
        settleUntil(step = Duration.ofMillis(100)) {
            val icon = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.basketScreen)?.icon as? LayerDrawable
            count = (icon?.findDrawableByLayerId(R.id.ic_group_count) as? CounterDrawable)
                ?.let { CounterDrawable::class.java.getDeclaredField("count").apply { isAccessible = true }.get(it) as String }
            count == expected
        }
        return count
    }

    @Test
    fun `the basket badge counts the cart's physical items on the home, catalog, library, node and product screens`() {
        logIn()
        val cart = userCart()
        synchronized(server.store) {
            // Two units of the printed book plus one digital single: only the 2 physical units
            // should appear on the badge.
            server.store.addToCart(cart, "prod-pbook-harbor-1", 2)
            server.store.addToCart(cart, "prod-dsingle-harbor-2", 1)
        }
        val main = launch<MainActivity>().get()
        assertEquals("2", badge(main, "2"))
        val drawer = main.findViewById<NavigationView>(R.id.navView).menu
        // performIdentifierAction acts as a tap on the drawer item, which moves the main host to
        // that screen.
        drawer.performIdentifierAction(R.id.catalogScreen, 0)
        assertEquals("2", badge(main, "2"))
        drawer.performIdentifierAction(R.id.libraryScreen, 0)
        assertEquals("2", badge(main, "2"))

        val node = CatalogNode("node-harbor", SECTION.SERIES, "Огни гавани")
        assertEquals("2", badge(launch<NodeActivity>(Intent(app, NodeActivity::class.java).putExtra("extra_node", node)).get(), "2"))
        val product = ProductActivity.callingIntent(app, Product("prod-psingle-harbor-1", Product.Category.PHYSICAL_SINGLE), false)
        assertEquals("2", badge(launch<ProductActivity>(product).get(), "2"))
    }
}
