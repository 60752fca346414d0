/*
 * Checks how LocaleManager picks and switches the app language under Robolectric, with preferences
 * stored through PreferenceHolder and Gson. setUp must give the holder its context and serializer
 * before any Preferences object is made. Each test then sets the stored locale, changes the device
 * configuration or switches the language, and reads the result back.
 */
package digital.neuron.bubble

import android.app.Application
import android.content.res.Configuration
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.marcinmoskala.kotlinpreferences.gson.GsonSerializer
import digital.neuron.bubble.repositories.Preferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocaleManagerTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var manager: LocaleManager

    @Before
    fun setUp() {
        PreferenceHolder.setContext(context)
        PreferenceHolder.setSerializer(GsonSerializer(Gson()))
        // The manager's preferences are replaced by a fresh instance, so its reads and writes go
        // through the holder set up just above.
        manager = LocaleManager(context).apply { preferences = Preferences() }
    }

    private fun deviceLanguage(language: String) {
        // The current configuration is copied so that only the locale changes; updateConfiguration
        // is deprecated, hence the suppression.
        val configuration = Configuration(context.resources.configuration).apply { setLocale(Locale(language)) }
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    @Test
    fun `a blank stored locale follows the device language, Russian or else English`() {
        manager.preferences.locale = ""
        deviceLanguage("ru")
        assertEquals("ru", manager.targetLocale)
        // "de" is neither Russian nor English, so the expected fallback is "en".
        deviceLanguage("de")
        assertEquals("en", manager.targetLocale)
    }

    @Test
    fun `switching toggles between ru and en and is kept for the next start`() {
        manager.preferences.locale = "ru"
        val switched = manager.switchLocale(context)
        assertEquals("en", switched.resources.configuration.locales[0].language)
        // A new Preferences instance reads the value back through the holder, so the switch must
        // have been written there and not only kept in the manager.
        assertEquals("en", Preferences().locale)
        manager.switchLocale(context)
        assertEquals("ru", Preferences().locale)
    }
}
