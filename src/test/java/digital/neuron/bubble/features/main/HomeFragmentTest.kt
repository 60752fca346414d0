/*
 * Checks the home feed and provides the list helpers that other tests import. The test collects
 * the visible texts of every row, then renames a selection on the server and fires the refresh
 * listener to see the new name appear. After that it taps a product in the news row and a more
 * link. rows lays the RecyclerView out position by position so every holder exists when read, and
 * texts gathers the texts of visible TextViews under a view.
 */
package digital.neuron.bubble.features.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.products.NodeActivity
import digital.neuron.bubble.features.products.ProductActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeFragmentTest : AppTest() {

    @Test
    fun `the home feed shows carousel, selections and specials, refreshes, and opens a tapped product or node`() {
        val main = launch<MainActivity>().get()
        // A long settle gives the feed's requests time to finish before the rows are read.
        settle(3000)
        val list = main.findViewById<RecyclerView>(R.id.rvHomeList)!!
        val texts = rows(list).flatMap(::texts).toList()
        listOf("Огни гавани #1", "Новинки", "Огни гавани #4", "Огни гавани: Первый рейс", "Мерч и печать",
            "Футболка «Маяк», M", "Бесплатно", main.getString(R.string.home_special_offers_title)).forEach {
            assertTrue("$it in $texts", it in texts)
        }

        // pull to refresh loads the feed again
        (server.store.selections["sel-news"] as MutableMap<String, Any?>)["name"] = "Свежее"
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
        assertTrue("Свежее" in rows(list).flatMap(::texts))

        // a product of the news selection, then the selection's node
        val newsRow = rows(list).first { "Огни гавани #4" in texts(it) }
        newsRow.findViewById<View>(R.id.first)!!.performClick()
        val product = nextStarted()!!
        assertEquals(ProductActivity::class.java.name, product.component?.className)
        // The first row that has a more link opens its selection's node.
        rows(list).mapNotNull { it.findViewById<View>(R.id.tvMore) }.first().performClick()
        assertEquals(NodeActivity::class.java.name, nextStarted()?.component?.className)
    }

    companion object {
        /** Each row of [list], scrolled into place and laid out when it is reached. */
        fun rows(list: RecyclerView): Sequence<View> = (0 until list.adapter!!.itemCount).asSequence().map { i ->
            list.scrollToPosition(i)
            // scrollToPosition alone only requests a layout. Measuring at the list's current exact
            // size and laying it out binds position i, so the holder is not null when read. The
            // sequence is lazy, so the list scrolls only as rows are consumed.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            list.findViewHolderForAdapterPosition(i)!!.itemView
        }

        /** The texts shown in [view] and its children. */
        fun texts(view: View): List<String> = when {
            // A hidden or gone view contributes nothing, and neither do its children, so only
            // shown text is collected.
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
