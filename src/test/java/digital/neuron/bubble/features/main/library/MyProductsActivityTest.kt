/*
 * Follows the series screen's "more" link into the list of the user's singles and checks that
 * tapping a single queues it for download. The link sits at adapter position 2, after the issues'
 * title and row. The launched activity must get the SINGLES screen type and the singles title. A
 * tap must then record the single as WAITING_FOR_LOAD in local storage.
 */
package digital.neuron.bubble.features.main.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.data.SingleInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class MyProductsActivityTest : LoggedInTest() {

    @Test
    fun allTheSeriesSinglesAreListedAndATapDownloadsOne() {
        logIn()
        val series = openSeries()
        val rows = series.findViewById<RecyclerView>(R.id.rvProducts)!!
        settleUntil { find(rows, "Огни гавани #1") != null }
        // the "more" under the issues
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tvMore).performClick()
        val intent = nextStarted()!!
        assertEquals(MyProductsActivity.ScreenType.SINGLES, intent.getSerializableExtra("INTENT_PARAM_SCREEN_TYPE"))
        val activity = launch<MyProductsActivity>(intent).get()
        assertEquals(activity.getString(R.string.screen_title_my_singles), activity.title)
        val list = activity.findViewById<RecyclerView>(R.id.rvProducts)!!
        settleUntil { find(list, "Огни гавани #1") != null }
        // Climbs to the first ancestor with a click listener and clicks it.
        find(list, "Огни гавани #1")!!.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        settleUntil { stored("single-harbor-1") != null }
        assertEquals(SingleInfo.STATUS.WAITING_FOR_LOAD, stored("single-harbor-1")!!.status)
    }
}
