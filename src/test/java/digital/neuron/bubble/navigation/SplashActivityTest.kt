package digital.neuron.bubble.navigation

import digital.neuron.bubble.AppTest
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class SplashActivityTest : AppTest() {

    @Test
    fun `a guest who is online gets the main screen with login on top`() {
        val splash = launch<SplashActivity>()
        settle(3000)
        val started = generateSequence { nextStarted() }.mapNotNull { it.component?.className }.toList()
        assertEquals(setOf(MainActivity::class.java.name, LoginActivity::class.java.name), started.toSet())
        assert(splash.get().isFinishing)
    }
}
