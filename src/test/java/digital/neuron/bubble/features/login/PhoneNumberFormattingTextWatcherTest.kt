/*
 * Tests PhoneNumberFormattingTextWatcher on its own under a bare Application. format runs
 * afterTextChanged on an editable holding the typed text, then returns the rewritten text together
 * with the country name and validity that the watcher reports through its callback.
 */
package digital.neuron.bubble.features.login

import android.app.Application
import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneNumberFormattingTextWatcherTest {

    private fun format(typed: String, region: String = "US"): Triple<String, String, Boolean> {
        // Stays blank and false if the watcher never calls back.
        var country = "" to false
        val watcher = PhoneNumberFormattingTextWatcher(region) { name, valid -> country = name to valid }
        val text = SpannableStringBuilder(typed).also(watcher::afterTextChanged)
        return Triple(text.toString(), country.first, country.second)
    }

    @Test
    fun `a number is formatted as international whatever was typed, with its country and validity`() {
        // A number typed without a plus is still rewritten in international form.
        assertEquals(Triple("+7 999 000-00-01", "Russia", true), format("7 (999) 000 00 01"))
        assertEquals(Triple("+7 999", "Russia", false), format("+7999"))
        // A typed country code overrides the default region in both directions: 7 under US gives
        // Russia, and 1 under RU gives the United States.
        assertEquals(Triple("+1 650-253-0000", "United States", true), format("1 650 253 0000", "RU"))
    }
}
