/*
 * Checks that toggling the reader background switch leaves Preferences unchanged until Apply is
 * pressed. After Apply the stored value is 1 and the settings activity finishes.
 */
package digital.neuron.bubble.features.comics

import android.view.View
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.repositories.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ReaderSettingsActivityTest : AppTest() {

    @Test
    fun theSettingsAreSavedOnApplyOnly() {
        val settings = launch<ReaderSettingsActivity>().get()
        // findViewById returns the first switchBtn in the list, which the test expects to control
        // the background setting.
        settings.findViewById<View>(R.id.rvSettings)!!.findViewById<View>(R.id.switchBtn)!!.performClick()
        settle(500)
        assertEquals(0, Preferences().readerSettingBackground)
        settings.findViewById<View>(R.id.btnApply)!!.performClick()
        assertEquals(1, Preferences().readerSettingBackground)
        assertTrue(settings.isFinishing)
    }
}
