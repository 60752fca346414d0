/*
 * Drives NodeActivity under Robolectric for one series node that has all three tabs enabled. It
 * checks what each tab lists, that the sort dialog reloads a tab, and that filters returned from
 * FilterActivity reload a tab. openNode puts the CatalogNode into the launching intent and
 * settles, and open only unwraps its controller. tab switches the pager and returns that page's
 * list. products keeps only row texts that begin with the series name, so headers and buttons drop
 * out. The filter test keeps the controller so it can pause and resume the activity around the
 * returned result.
 */
package digital.neuron.bubble.features.products

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.DisplaySettings
import digital.neuron.bubble.data.SECTION
import digital.neuron.bubble.features.filter.FilterActivity
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.rows
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class NodeActivityTest : AppTest() {

    private fun open(): NodeActivity = openNode().get()

    private fun openNode(): ActivityController<NodeActivity> {
        val node = CatalogNode("node-harbor", SECTION.SERIES, "Огни гавани",
            displaySettings = DisplaySettings(DisplaySettings.Tabs(about = true, digital = true, physical = true)))
        // The settle after launch lets the first page finish loading before any test reads its
        // list.
        return launch<NodeActivity>(Intent(app, NodeActivity::class.java).putExtra("extra_node", node)).also { settle() }
    }

    /** The list of tab [i], shown (only the current tab loads). */
    private fun NodeActivity.tab(i: Int): RecyclerView {
        // Setting the page first and then settling lets that page create its fragment and load its
        // content.
        findViewById<ViewPager>(R.id.pager)!!.currentItem = i
        settle()
        // Indexing the fragments by i relies on the fragment manager holding the NodeFragments in
        // page order. requireView throws if that page's view does not exist yet.
        return supportFragmentManager.fragments.filterIsInstance<NodeFragment>()[i].requireView().findViewById(R.id.rvContent)!!
    }

    /**
     * A row text such as a sort label or a section header does not begin with the series name, so
     * it is left out and only product names stay.
     */
    private fun products(list: RecyclerView) = rows(list).flatMap(::texts).filter { it.startsWith("Огни гавани") }.toList()

    @Test
    fun `the digital and physical tabs list the node's products, the about tab the series and the others`() {
        val node = open()
        assertEquals(listOf("Огни гавани #1", "Огни гавани #2", "Огни гавани #3",
            "Огни гавани: Первый рейс", "Огни гавани #4", "Огни гавани. Том 1", "Огни гавани: вся серия"), products(node.tab(0)))
        // Tab 1 holds only the two print editions, so the digital issues from tab 0 must not
        // appear here.
        assertEquals(listOf("Огни гавани #1 (печатный)", "Огни гавани. Том 1 (твёрдая обложка)"), products(node.tab(1)))
        val about = rows(node.tab(2)).flatMap(::texts).toList()
        assertTrue(about.toString(), node.getString(R.string.series_description, "Огни гавани") in about)
        assertTrue(about.toString(), node.getString(R.string.another_series) in about)
    }

    @Test
    fun `the sort dialog reloads the products in the chosen order`() {
        val node = open()
        val list = node.tab(0)
        // mapNotNull skips every row without a sort button, and the first row that has one is
        // clicked.
        rows(list).mapNotNull { it.findViewById<View>(R.id.sortBtn) }.first().performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The item is picked by the enum's ordinal, so this holds only while the dialog lists its
        // choices in the order of NodeFragment.SORT.
        dialog.listView.performItemClick(null, NodeFragment.SORT.NAME_DESC.ordinal, 0)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // The same RecyclerView instance is read again, so the reload must replace its rows in
        // place and not swap the list.
        assertEquals("Огни гавани: Первый рейс", products(list).first())
        assertTrue(node.getString(R.string.sort_by_name_desc) in rows(list).flatMap(::texts))
    }

    @Test
    fun `the filter screen counts what its filters find, and the filters it returns reload the tab`() {
        val controller = openNode()
        val node = controller.get()
        val list = node.tab(1)
        rows(list).mapNotNull { it.findViewById<View>(R.id.filtersBtn) }.first().performClick()
        // The intent that started FilterActivity carries the tab's current filters as a parcelable
        // extra.
        val request = nextStarted()!!
        val filters = request.getParcelableExtra<FilterActivity.FiltersData>(FilterActivity.EXTRA_FILTERS)!!
        filters.productType = setOf(FilterActivity.ProductType.PHYSICAL_BOOK)
        // The changed filters go into a copy of the request, so FilterActivity opens with only
        // physical books chosen.
        val filter = launch<FilterActivity>(Intent(request).putExtra(FilterActivity.EXTRA_FILTERS, filters)).get()
        val button = filter.findViewById<TextView>(R.id.search)!!
        // the button counts what the chosen filters find
        settleUntil { button.isShown && button.text.isNotEmpty() }
        assertEquals(filter.resources.getQuantityString(R.plurals.show_products, 1, 1), button.text.toString())
        button.performClick()
        // The result arrives between pause and resume, the same order a device follows when an
        // activity returns a result.
        controller.pause()
        shadowOf(node).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        controller.resume()
        settle()
        assertEquals(listOf("Огни гавани. Том 1 (твёрдая обложка)"), products(list))
    }
}
