/*
 * Opens SearchActivity the way the app does, from MainActivity's menu. It checks paging through
 * typed results, opening a product, the no-match view and the recent-queries list. openSearch
 * drains started intents up to the one for SearchActivity and builds that activity from it. The
 * first test adds products to the server's store before the search opens.
 */
package digital.neuron.bubble.features.search

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.rows
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.texts
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.features.products.ProductActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SearchFragmentTest : AppTest() {

    private fun openSearch(): SearchActivity {
        val main = launch<MainActivity>().get()
        shadowOf(main).clickMenuItem(R.id.searchScreen)
        // first throws if the menu click started no SearchActivity.
        val intent = generateSequence { nextStarted() }.first { it.component?.className == SearchActivity::class.java.name }
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get().also { settle() }
    }

    @Test
    fun `typing pages through the found products, each once, and a tap opens one, and no match shows the selection`() {
        // twelve more matches than the seed's nine, so the results run over more than one page
        @Suppress("UNCHECKED_CAST")
        val products = server.store.products as MutableMap<String, Map<String, Any?>>
        repeat(12) { i ->
            products["extra-$i"] = LinkedHashMap(products["prod-dsingle-comet-2"]!!).apply {
                put("id", "extra-$i"); put("name", "Гавань, выпуск ${i + 1}"); remove("en")
            }
        }
        val search = openSearch()
        search.findViewById<SearchView>(R.id.search)!!.setQuery("гав", false)
        settle()
        val list = search.findViewById<RecyclerView>(R.id.rvSearch)!!
        // Reading the rows and settling is done three times, so that each further page the list
        // asks for has time to arrive.
        repeat(3) { rows(list).count(); settle(1000) }
        val names = rows(list).flatMap(::texts).filter { "гав" in it.lowercase() }.toList()
        // Nine seeded matches plus twelve extra make 21. Comparing against the set size catches
        // any product that two pages both returned.
        assertEquals(names.toString(), 21, names.size)
        assertEquals(names.toSet().size, names.size)

        // Tapping a row's first cell opens that product's screen.
        rows(list).first().findViewById<View>(R.id.first)!!.performClick()
        assertEquals(ProductActivity::class.java.name, nextStarted()?.component?.className)

        search.findViewById<SearchView>(R.id.search)!!.setQuery("zzz", false)
        settle()
        val shown = rows(list).flatMap(::texts).toList()
        // With no match, the screen shows not_found followed by a recommended selection, which
        // includes the complete series.
        assertTrue(shown.toString(), search.getString(R.string.not_found) in shown && "Рекомендуем" in shown && "Огни гавани: вся серия" in shown)
    }

    @Test
    fun `submitted queries come back as the recent list, newest first, once the field is cleared`() {
        val search = openSearch()
        val field = search.findViewById<SearchView>(R.id.search)!!
        // Each query is stored on a background thread, so the next step waits for it.
        field.setQuery("кометы", true)
        settle()
        field.setQuery("гавань", true)
        settle()
        // Clearing the field without submitting brings back the recent list.
        field.setQuery("", false)
        val recent = search.findViewById<RecyclerView>(R.id.rvRecent)!!
        settleUntil { rows(recent).flatMap(::texts).toList().containsAll(listOf("кометы", "гавань")) }
        val shown = rows(recent).flatMap(::texts).toList()
        // Blank texts are left out. The header comes first, then the queries with the newest
        // first.
        assertEquals(shown.toString(), listOf(search.getString(R.string.recent_searches), "гавань", "кометы"), shown.filter { it.isNotBlank() })
    }
}
