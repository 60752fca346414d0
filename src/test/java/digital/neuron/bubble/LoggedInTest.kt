package digital.neuron.bubble

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.core.view.SmsPinView
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.features.comics.Downloader
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.features.main.library.SeriesActivity
import digital.neuron.bubble.viewmodels.LibraryViewModel
import digital.neuron.bubble.stubs.server.BackendServer
import digital.neuron.bubble.stubs.server.Cart
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import java.util.concurrent.Executors
import javax.inject.Provider
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job tests for a user logged in through the app's own phone login (the seed's +79990000001). */
abstract class LoggedInTest : AppTest() {

    protected val dao by lazy { Downloader().also { app.appComponent.inject(it) }.singlesDb.singlesDao() }

    protected fun stored(id: String): SingleInfo? = Executors.newSingleThreadExecutor().submit<SingleInfo?> { dao.getSingle(id) }.get()

    /** The view showing [text] under [v], or null. */
    protected fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Lays [this] list out on a tall screen, so all its rows are there. */
    protected fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    protected fun logIn(phone: String = "+79990000001") {
        val login = launch<LoginActivity>().get()
        login.findViewById<View>(R.id.btnLogin)!!.performClick()
        settle(500)
        login.findViewById<EditText>(R.id.tietPhone)!!.setText(phone)
        login.findViewById<View>(R.id.btnNext)!!.performClick()
        settleUntil { login.findViewById<SmsPinView>(R.id.pin) != null }
        val cells = login.findViewById<SmsPinView>(R.id.pin)!!.children.filterIsInstance<EditText>().toList()
        cells.zip(server.lastCode(phone)!!.toList()).forEach { (cell, digit) -> cell.setText(digit.toString()) }
        // The face screen opens after a log-in of a user who has not seen it.
        settleUntil { generateSequence { nextStarted() }.any { it.component?.className == ProfileEditActivity::class.java.name } }
        while (nextStarted() != null) Unit
        while (shadowOf(login).nextStartedActivityForResult != null) Unit
    }

    /**
     * The cart of a guest who already has a session: its cookie is in the app's jar, as after an
     * earlier visit, so the app's first requests (which go out together) share it.
     */
    protected fun guestCart(): Cart = synchronized(server.store) {
        val session = server.store.session(null)
        val url = server.baseUrl.toHttpUrl()
        val component = app.appComponent
        @Suppress("UNCHECKED_CAST")
        val jar = component.javaClass.getDeclaredField("provideCookieStorageProvider").apply { isAccessible = true }.get(component) as Provider<PersistentCookieJar>
        jar.get().saveFromResponse(url, listOf(Cookie.parse(url, "${BackendServer.COOKIE}=${session.token}; Path=/")!!))
        server.store.cart(session)
    }

    /** The cart of the logged-in user [id] on the server. */
    protected fun userCart(id: String = "user-1"): Cart =
        synchronized(server.store) { server.store.cart(server.store.sessions.values.first { it.userId == id }) }

    /** The main screen, with the library opened from its button. */
    protected fun openLibrary() = launch<MainActivity>().get().also {
        while (nextStarted() != null) Unit
        it.findViewById<View>(R.id.fabLib)!!.performClick()
        settle(3000)
    }

    /** The first owned series' screen, opened from the "more" under it in the library. */
    protected fun openSeries(): SeriesActivity {
        val list = openLibrary().findViewById<RecyclerView>(R.id.rvList)!!
        list.scrollToPosition(2)
        settleUntil { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tvMore).performClick()
        return launch<SeriesActivity>(nextStarted()!!).get()
    }

    /** Taps the arch named [name] in a series screen's [list]. */
    protected fun tapArch(list: RecyclerView, name: String) {
        list.scrollToPosition(4)
        settleUntil { find(list, name) != null }
        generateSequence(find(list, name)!!) { it.parent as? View }.first { it.id == R.id.archView }.performClick()
    }

    /** The next Downloader the app starts, waited for (the app may start it after the single is stored). */
    protected fun startedDownloader(): Intent {
        var started: Intent? = null
        settleUntil { started = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == Downloader::class.java.name }; started != null }
        return started!!
    }

    /** Runs the service the app started, on a worker thread as IntentService does, until it is done. */
    protected fun runService(intent: Intent, id: String): SingleInfo? {
        val service = Robolectric.buildService(Downloader::class.java, intent).create().get()
        val handle = Downloader::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        var thrown: Throwable? = null
        val worker = Thread { try { handle.invoke(service, intent) } catch (e: Throwable) { thrown = e } }.apply { start() }
        while (worker.isAlive) settle(200)
        thrown?.let { throw it }
        settle(500)
        return stored(id)
    }

    /** Downloads [id] as the library's model starts it. */
    protected fun download(id: String, seriesId: String = "series-harbor"): SingleInfo? {
        factory.create(LibraryViewModel::class.java).startLoad(id, seriesId)
        settle(1500)
        return runService(startedDownloader(), id)
    }
}
