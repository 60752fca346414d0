package digital.neuron.bubble

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.squareup.picasso.Picasso
import digital.neuron.bubble.core.secure.SoftAndroidKeyStore
import digital.neuron.bubble.features.comics.FinalPageFragment
import digital.neuron.bubble.stubs.server.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * What the job tests share: the real App (from the manifest) against the backend stand-in, which
 * starts afresh from its seed for each test, and a way to let the app's background work finish.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var server: BackendServer
    protected val app: App get() = RuntimeEnvironment.getApplication() as App

    /** The app's own view-model factory, as its screens get it injected. */
    protected val factory get() = FinalPageFragment().also { app.appComponent.inject(it) }.viewModelFactory

    @Before
    fun startBackend() {
        startHost(app)
        // The app's address is fixed by its remote-config default; another run on this machine
        // may hold the port for a while.
        val until = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                server = BackendServer().start()
                return
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > until) throw e
                Thread.sleep(200)
            }
        }
    }

    @After
    fun stopBackend() {
        if (::server.isInitialized) server.stop()
        // App.onCreate installs Picasso's process-wide instance; the next test's App does it again.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper while the app's network calls and coroutines finish. */
    protected fun settle(millis: Long = 2000) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Runs the main looper until [done] holds, at most [millis] (a loaded machine answers slowly).
     * With a [step], the paused looper's clock moves by it each round, so delayed posts run too.
     */
    protected fun settleUntil(millis: Long = 20_000, step: Duration? = null, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < until) {
            step?.let { shadowOf(Looper.getMainLooper()).idleFor(it) }
            settle(100)
        }
    }

    protected inline fun <reified T : Activity> launch(intent: Intent = Intent(app, T::class.java)): ActivityController<T> =
        Robolectric.buildActivity(T::class.java, intent).setup().also { settle() }

    /** The next activity the app started, or null. */
    protected fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
}

/**
 * What the device does and Robolectric doesn't: it creates the manifest's content providers at start
 * (Facebook's SDK initialises in one; Robolectric creates them only on first use), and it has the
 * AndroidKeyStore that EncryptHelper keeps its key in.
 */
fun startHost(app: Application) {
    SoftAndroidKeyStore.install()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
}
