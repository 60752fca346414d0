package digital.neuron.bubble.features.comics

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.repositories.Preferences
import digital.neuron.bubble.viewmodels.PageViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class ReaderActivityTest : LoggedInTest() {

    /** Opens a downloaded single and waits for its intro (the cover, then the tutorial on the first read). */
    private fun read(id: String = "single-comet-1", series: String = "series-comet"): ReaderActivity {
        logIn()
        download(id, series)
        return launch<ReaderActivity>(ReaderActivity.callingIntent(app, Params(id, series))).get().also {
            for (i in 0 until 100) if (!Preferences().isTutorialShow) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            settle(500)
        }
    }

    @Test
    fun theDecryptedPagesAreShownAndTheProgressSaved() {
        val reader = read()
        assertEquals(TutorialActivity::class.java.name, nextStarted()?.component?.className)
        val pager = reader.findViewById<ViewPager>(R.id.pager)!!
        assertEquals(3, pager.adapter!!.count)
        val page = reader.supportFragmentManager.fragments.filterIsInstance<SinglePageFragment>().first { it.isResumed }
        // the page as the stand-in drew it, 600 x 900
        assertEquals(600 to 900, ViewModelProvider(page).get(PageViewModel::class.java).imageSourceLiveData.value!!.let { it.width to it.height })
        pager.currentItem = 2
        settle(1000)
        // the third page (pages count from 1)
        assertEquals(3, stored("single-comet-1")!!.read)
    }
}
