/*
 * Drives MainActivity under Robolectric through deep links, the language dialog, an offline start
 * and the drawer header. It checks three kinds of result: the intents the activity starts, the
 * navigation destination it lands on, and the stored preferences. Each test launches the activity
 * through the base class's launch helper. It then reads results either from the queue of started
 * intents through started, or from the nav controller through destination. The resetLocale hook
 * puts the JVM default locale back after every test, so a language switched by one test does not
 * carry into the next.
 */
package digital.neuron.bubble.features.main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.Navigation
import com.google.android.material.navigation.NavigationView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.LocaleManager
import digital.neuron.bubble.R
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.features.main.library.LocalSinglesActivity
import digital.neuron.bubble.features.products.NodeActivity
import digital.neuron.bubble.features.products.ProductActivity
import digital.neuron.bubble.repositories.Preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

class MainActivityTest : LoggedInTest() {

    @After
    fun resetLocale() {
        // JUnit runs this after every test, even a failing one, so each test starts from US
        // English defaults.
        Locale.setDefault(Locale.US)
    }

    /**
     * Builds a VIEW intent for the URL and pins it to MainActivity with setClass, so the link
     * reaches the activity without intent resolution. It returns the launch controller, and
     * callers call get() on it to reach the activity.
     */
    private fun link(url: String) = launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, MainActivity::class.java))

    private inline fun <reified T> started(): Intent {
        // Waits before draining the queue, so work started by the launch has a chance to post its
        // startActivity call.
        settle(2000)
        // Pulls started intents one by one and returns the first whose component is T, skipping
        // any other activities started on the way. The sequence ends when nextStarted yields null,
        // and first then throws NoSuchElementException, which fails the test.
        return generateSequence { nextStarted() }.first { it.component?.className == T::class.java.name }
    }

    /**
     * Null if the nav graph has no current destination. Tests compare the result with screen ids
     * such as R.id.profileScreen.
     */
    private fun destination(activity: MainActivity) = Navigation.findNavController(activity, R.id.nav_main_host).currentDestination?.id

    @Test
    fun `a catalog link opens that node`() {
        link("https://comics-store.example/catalog/11/harbor-lights/")
        // The cast fails the test if the extra_node extra holds anything other than a CatalogNode.
        val node = started<NodeActivity>().extras!!.get("extra_node") as CatalogNode
        assertEquals("node-harbor", node.id)
    }

    @Test
    fun `a product link opens that product, its English form in English`() {
        link("https://comics-store.example/product/201-harbor-lights-1")
        val ru = started<ProductActivity>()
        assertEquals("prod-dsingle-harbor-1", (ru.extras!!.get(ProductActivity.INTENT_EXTRA_PARAM_PRODUCT) as Product).id)
        // A link to the main host leaves the language flag false.
        assertEquals(false, ru.getBooleanExtra(ProductActivity.INTENT_EXTRA_PARAM_LANG, false))

        // The same product reached through the English subdomain must keep the same product id and
        // set the language flag to true.
        link("https://en.comics-store.example/product/201-harbor-lights-1")
        val en = started<ProductActivity>()
        assertEquals("prod-dsingle-harbor-1", (en.extras!!.get(ProductActivity.INTENT_EXTRA_PARAM_PRODUCT) as Product).id)
        assertEquals(true, en.getBooleanExtra(ProductActivity.INTENT_EXTRA_PARAM_LANG, false))
    }

    @Test
    fun `app links open the profile and the library`() {
        assertEquals(R.id.profileScreen, destination(link("app://bubble/profile").get()))
        assertEquals(R.id.libraryScreen, destination(link("app://bubble/library").get()))
    }

    @Test
    fun `the language switches from the drawer and stays after a restart`() {
        val main = launch<MainActivity>().get()
        val before = LocaleManager(app).targetLocale
        // Picks whichever of the two languages is not current, so the test switches whatever the
        // starting locale is.
        val other = if (before == "ru") "en" else "ru"
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.localeScreen, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog lists Russian at position 0 and English at position 1. The click selects the
        // row, and the positive button then confirms it.
        dialog.listView.performItemClick(null, if (other == "ru") 0 else 1, 0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Gives the change time to be saved before Preferences is read.
        settle(500)
        assertEquals(other, Preferences().locale)

        // A fresh launch must pick up the saved language, shown by the first locale of the new
        // activity's configuration.
        val again = launch<MainActivity>().get()
        assertEquals(other, again.resources.configuration.locales[0].language)
    }

    @Test
    fun `the home menu's language item switches the language too`() {
        val main = launch<MainActivity>().get()
        val other = if (LocaleManager(app).targetLocale == "ru") "en" else "ru"
        // Reaches the same dialog through the options menu instead of the drawer, with the same
        // list positions and the same confirmation.
        shadowOf(main).clickMenuItem(R.id.locale)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, if (other == "ru") 0 else 1, 0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(500)
        assertEquals(other, Preferences().locale)
    }

    @Test
    fun `with no network the library opens and the dialog leads to the downloaded comics`() {
        // Clearing the active network and stopping the stub server together simulate no
        // connection, both in the connectivity service and at the request level.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        server.stop()
        val main = launch<MainActivity>().get()
        settle(2000)
        assertEquals(R.id.libraryScreen, destination(main))
        // The no-network sheet is searched among the children and grandchildren of the top-level
        // fragments. single fails if the sheet is absent or if more than one is shown.
        val sheet = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<NoNetworkDialogFragment>().single()
        sheet.requireView().findViewById<android.view.View>(R.id.tvRead).performClick()
        // Passes only if a LocalSinglesActivity intent appears in the started queue.
        started<LocalSinglesActivity>()
    }

    @Test
    fun `a guest's drawer header says Enter and opens the login`() {
        val main = launch<MainActivity>().get()
        val name = main.findViewById<NavigationView>(R.id.navView).getHeaderView(0).findViewById<AppCompatTextView>(R.id.tvProfile)
        // Without a logIn call the user is a guest, so the header label is the Enter string.
        assertEquals(main.getString(R.string.enter), name.text.toString())
        name.performClick()
        started<LoginActivity>()
    }

    @Test
    fun `a logged-in user's drawer header shows the name, which opens the profile`() {
        logIn()
        val main = launch<MainActivity>().get()
        val name = main.findViewById<NavigationView>(R.id.navView).getHeaderView(0).findViewById<AppCompatTextView>(R.id.tvProfile)
        // The name is filled in asynchronously, so the test waits until the label shows it before
        // asserting and clicking.
        settleUntil { name.text.toString() == "Вера Читаева" }
        assertEquals("Вера Читаева", name.text.toString())
        name.performClick()
        assertEquals(R.id.profileScreen, destination(main))
    }
}
