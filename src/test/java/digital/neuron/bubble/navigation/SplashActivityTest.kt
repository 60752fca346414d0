package digital.neuron.bubble.navigation

import android.view.View
import android.widget.EditText
import androidx.core.view.children
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.core.view.SmsPinView
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.features.main.ProfileEditActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class SplashActivityTest : AppTest() {

    private fun started() = generateSequence { nextStarted() }.mapNotNull { it.component?.className }.toList()

    @Test
    fun `a guest who is online gets the main screen with login on top`() {
        val splash = launch<SplashActivity>()
        settle(3000)
        assertEquals(setOf(MainActivity::class.java.name, LoginActivity::class.java.name), started().toSet())
        assert(splash.get().isFinishing)
    }

    @Test
    fun `a logged-in user goes straight to the main screen`() {
        val login = launch<LoginActivity>().get()
        login.findViewById<View>(R.id.btnLogin)!!.performClick()
        settle(500)
        login.findViewById<EditText>(R.id.tietPhone)!!.setText("+79990000001")
        login.findViewById<View>(R.id.btnNext)!!.performClick()
        settleUntil { login.findViewById<SmsPinView>(R.id.pin) != null }
        val cells = login.findViewById<SmsPinView>(R.id.pin)!!.children.filterIsInstance<EditText>().toList()
        cells.zip(server.lastCode("+79990000001")!!.toList()).forEach { (cell, digit) -> cell.setText(digit.toString()) }
        // The seed user has not seen the face screen, which opens after the log-in.
        settleUntil { ProfileEditActivity::class.java.name in started() }

        launch<SplashActivity>()
        settle(3000)
        assertEquals(listOf(MainActivity::class.java.name), started())
    }
}
