/*
 * Checks the series screen's list and that tapping an arch starts ArchDetailsActivity with that
 * arch. The list has nine items, three for each section, so position 7 is the books row. It is
 * scrolled into view before its title is looked up. tapArch then starts the detail intent, which
 * carries the arch as a parcelable.
 */
package digital.neuron.bubble.features.main.library

import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.data.Arch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class SeriesActivityTest : LoggedInTest() {

    @Test
    fun theSeriesShowsItsSinglesArchesAndBooksAndOpensAnArch() {
        logIn()
        val list = openSeries().findViewById<RecyclerView>(R.id.rvProducts)!!
        // the issues, the arches and the books, each with a title, a row and "more"
        settleUntil { list.adapter!!.itemCount == 9 && find(list, "Огни гавани #1") != null }
        list.scrollToPosition(7)
        settleUntil { find(list, "Огни гавани. Том 1") != null }
        assertNotNull(find(list, "Огни гавани. Том 1"))
        tapArch(list, "Первый рейс")
        val intent = nextStarted()!!
        assertEquals(ArchDetailsActivity::class.java.name, intent.component?.className)
        assertEquals("arch-harbor-1", intent.getParcelableExtra<Arch>("INTENT_PARAM_ARCH")!!.id)
    }
}
