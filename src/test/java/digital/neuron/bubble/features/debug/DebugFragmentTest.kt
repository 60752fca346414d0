/*
 * Checks the debug screen. It is hidden in the navigation drawer but reachable by navigating
 * straight to its destination. Its locale button starts on the device locale's label, and each
 * click moves the stored locale and the label on, first to ru and then to en.
 */
package digital.neuron.bubble.features.debug

import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.Navigation
import com.google.android.material.navigation.NavigationView
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.repositories.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class DebugFragmentTest : AppTest() {

    @Test
    fun `the hidden debug screen toggles the stored locale from the device's`() {
        Preferences().locale = ""
        val main = launch<MainActivity>().get()
        assertFalse(main.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.debugScreen).isVisible)
        Navigation.findNavController(main, R.id.nav_main_host).navigate(R.id.debugScreen)
        settle(500)

        val button = main.findViewById<AppCompatTextView>(R.id.localBtn)
        // Robolectric's default device locale is English, hence the ENG label.
        assertEquals("OS_LOCALE_ENG", button.text.toString())
        button.performClick()
        assertEquals("RUS" to "ru", button.text.toString() to Preferences().locale)
        button.performClick()
        assertEquals("ENG" to "en", button.text.toString() to Preferences().locale)
    }
}
