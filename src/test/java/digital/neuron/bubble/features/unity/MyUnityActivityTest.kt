/*
 * Exercises MyUnityActivity with UnityPlayer, whose sentMessages list holds each message sent to
 * the scene. The tests call the activity's static callbacks, personagesShown and unity_loaded, and
 * then read the last message sent. The list is cleared after every test, so lastMessage only sees
 * the current test's messages. The last test calls SplashActivity's onActivityResult through
 * reflection to check how it handles the universe's results.
 */
package digital.neuron.bubble.features.unity

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.unity3d.player.UnityPlayer
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.navigation.SplashActivity
import digital.neuron.bubble.repositories.Preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Locale

class MyUnityActivityTest : AppTest() {

    @After
    fun clearMessages() = UnityPlayer.sentMessages.clear()

    private fun lastMessage() = UnityPlayer.sentMessages.last()

    @Test
    fun `the home menu opens the universe, which shows its characters, opens a picked one and exits to the shop`() {
        val main = launch<MainActivity>()
        // count drains the intents MainActivity started at launch, so the search below finds the
        // one from the menu click.
        generateSequence { nextStarted() }.count()
        shadowOf(main.get()).clickMenuItem(R.id.unityScreen)
        val unityIntent = generateSequence { nextStarted() }.first { it.component?.className == MyUnityActivity::class.java.name }

        val unity = launch<MyUnityActivity>(unityIntent)
        val toShop = unity.get().findViewById<TextView>(R.id.tvToShop)
        // The exit button stays hidden until the characters have been shown.
        assertEquals(View.INVISIBLE, toShop.visibility)
        MyUnityActivity.personagesShown()
        settle(200)
        assertEquals(View.VISIBLE, toShop.visibility)

        // A device hands a receiver that an activity registered that activity as its context;
        // Robolectric hands it the base context, which starts no activity without NEW_TASK.
        shadowOf(app).registeredReceivers.first { it.intentFilter.hasAction("onCharacterSelected") }.broadcastReceiver
            .onReceive(unity.get(), Intent("onCharacterSelected").putExtra(MyUnityActivity.CHARACTER_KEY, "https://front.example/characters/hero"))
        val page = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        // The character's link reaches WebViewActivity as the url of a Person extra.
        assertEquals("https://front.example/characters/hero", page.getParcelableExtra<Person>("extra_person")!!.url)

        toShop.performClick()
        // Exiting sets RES_CODE_EXIT as the result and tells the scene's EventSystem to quit.
        assertEquals(MyUnityActivity.RES_CODE_EXIT, shadowOf(unity.get()).resultCode)
        assertEquals(UnityPlayer.Message("EventSystem", "ExternalQuit", ""), lastMessage())
    }

    @Test
    fun `on load the scene gets the stored language, else ru for a Russian device, else en`() {
        val unity = launch<MyUnityActivity>()
        val preferences = Preferences()
        // The stored language is written before load and is the first source the scene's language
        // comes from.
        preferences.locale = "ru"
        MyUnityActivity.unity_loaded(); settle(200)
        assertEquals(UnityPlayer.Message("TextController", "SetLangExternal", "ru"), lastMessage())

        // With no stored language the device locale decides. Here it is English, so en is sent.
        preferences.locale = ""
        MyUnityActivity.unity_loaded(); settle(200)
        assertEquals("en", lastMessage().argument)

        val resources = unity.get().resources
        @Suppress("DEPRECATION")
        resources.updateConfiguration(Configuration(resources.configuration).apply { setLocale(Locale("ru", "RU")) }, resources.displayMetrics)
        MyUnityActivity.unity_loaded(); settle(200)
        assertEquals("ru", lastMessage().argument)
    }

    @Test
    fun `the splash passes on a character only from the universe's character result`() {
        val splash = launch<SplashActivity>()
        // settle(3000) lets the splash finish its start-up before the queue is drained.
        settle(3000)
        generateSequence { nextStarted() }.count()
        // The method is found by reflection and made accessible because it is protected on the
        // activity.
        val onResult = SplashActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
        val data = Intent().putExtra(MyUnityActivity.CHARACTER_KEY, "https://front.example/characters/hero")

        // An exit result starts no web page, even when it carries a character.
        onResult.invoke(splash.get(), MyUnityActivity.REQ_CODE, MyUnityActivity.RES_CODE_EXIT, data)
        assert(generateSequence { nextStarted() }.none { it.component?.className == WebViewActivity::class.java.name })

        // A character result starts both the web page and MainActivity, and then the splash
        // finishes.
        onResult.invoke(splash.get(), MyUnityActivity.REQ_CODE, MyUnityActivity.RES_CODE_CHARACTER, data)
        val started = generateSequence { nextStarted() }.mapNotNull { it.component?.className }.toList()
        assert(WebViewActivity::class.java.name in started && MainActivity::class.java.name in started) { started.toString() }
        assert(splash.get().isFinishing)
    }
}
