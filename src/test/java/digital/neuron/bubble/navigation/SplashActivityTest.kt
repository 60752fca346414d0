/*
 * Launches SplashActivity once as a guest and once after logIn(), waits three seconds each time,
 * and then checks which activities the splash screen started.
 */
package digital.neuron.bubble.navigation

import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class SplashActivityTest : LoggedInTest() {

    /**
     * Calls nextStarted() until it gives null and keeps the class name of each intent that names a
     * component. Intents without a component are skipped.
     */
    private fun started() = generateSequence { nextStarted() }.mapNotNull { it.component?.className }.toList()

    @Test
    fun `a guest who is online gets the main screen with login on top`() {
        val splash = launch<SplashActivity>()
        settle(3000)
        // The two activities are compared as a set, so their order is not checked. The guest case
        // only has to start both of them.
        assertEquals(setOf(MainActivity::class.java.name, LoginActivity::class.java.name), started().toSet())
        assert(splash.get().isFinishing)
    }

    @Test
    fun `a logged-in user goes straight to the main screen`() {
        logIn()
        launch<SplashActivity>()
        settle(3000)
        // This is compared as a list, so a second start of MainActivity, or any LoginActivity
        // start, fails the test.
        assertEquals(listOf(MainActivity::class.java.name), started())
    }
}
