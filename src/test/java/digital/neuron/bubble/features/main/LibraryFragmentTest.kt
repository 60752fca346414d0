/*
 * Tests the library screen for three users. A logged-in owner sees rows for the owned series, a
 * guest gets a button that opens LoginActivity, and a user with an empty library gets a button
 * that moves the main host to the catalog. The same catalogButton serves both of the last two
 * cases with a different text.
 */
package digital.neuron.bubble.features.main

import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.texts
import digital.neuron.bubble.features.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LibraryFragmentTest : LoggedInTest() {

    @Test
    fun theOwnedSeriesAreListed() {
        logIn()
        val list = openLibrary().findViewById<RecyclerView>(R.id.rvList)!!
        // each owned series: its cover, its singles and books, and "more"
        assertEquals(2 * 3, list.adapter!!.itemCount)
        // texts reads only child views that exist, so the titles checked must be in rows already
        // laid out.
        assert(texts(list).containsAll(listOf("Огни гавани. Том 1", "Огни гавани #1")))
    }

    @Test
    fun aGuestIsAskedToLogIn() {
        val activity = openLibrary()
        val button = activity.findViewById<TextView>(R.id.catalogButton)!!
        assertEquals(activity.getString(R.string.failure_not_auth_error), button.text.toString())
        button.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun anEmptyLibraryLeadsToTheCatalog() {
        // The user with this number owns nothing.
        logIn("+79990000002")
        val activity = openLibrary()
        val button = activity.findViewById<TextView>(R.id.catalogButton)!!
        assertEquals(activity.getString(R.string.to_catalog), button.text.toString())
        button.performClick()
        assertEquals(R.id.catalogScreen, Navigation.findNavController(activity, R.id.nav_main_host).currentDestination?.id)
    }
}
