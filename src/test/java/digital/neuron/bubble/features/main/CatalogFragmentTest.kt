/*
 * Opens the catalog from the drawer and taps each row's cover, expecting a NodeActivity for each
 * series, in list order, with the node's name in extra_node. The last row's more link must open
 * WebViewActivity with the MAP type. rows from HomeFragmentTest scrolls each row into place first,
 * so covers below the screen are reached too.
 */
package digital.neuron.bubble.features.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.rows
import digital.neuron.bubble.features.products.NodeActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class CatalogFragmentTest : AppTest() {

    @Test
    fun `the catalog lists the series nodes, a node opens its screen and the how-to the map page`() {
        val main = launch<MainActivity>().get()
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.catalogScreen, 0)
        settle()
        val list = main.findViewById<RecyclerView>(R.id.rvProducts)
        // Rows without a cover are skipped. Each tap's started intent is read before the next tap,
        // so the names come out in list order.
        val opened = rows(list).mapNotNull { it.findViewById<View>(R.id.ivCover) }.map { cover ->
            cover.performClick()
            nextStarted()!!.also { assertEquals(NodeActivity::class.java.name, it.component?.className) }
                .getParcelableExtra<CatalogNode>("extra_node")!!.nameNode
        }.toList()
        assertEquals(listOf("Огни гавани", "Кометы"), opened)

        rows(list).last().findViewById<View>(R.id.tvMore).performClick()
        val page = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals(WebViewActivity.Companion.TYPE.MAP, page.getSerializableExtra("extra_type"))
    }
}
