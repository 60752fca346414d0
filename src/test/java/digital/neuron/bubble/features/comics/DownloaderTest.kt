package digital.neuron.bubble.features.comics

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.core.secure.EncryptHelper
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleInfo.STATUS
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.viewmodels.LibraryViewModel
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DownloaderTest : LoggedInTest() {

    private val dao by lazy { Downloader().also { app.appComponent.inject(it) }.singlesDb.singlesDao() }

    private fun stored(id: String): SingleInfo? = Executors.newSingleThreadExecutor().submit<SingleInfo?> { dao.getSingle(id) }.get()

    private fun dir(id: String) = app.getDir(id, Context.MODE_PRIVATE)

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the library's item of the single named [name]. */
    private fun MainActivity.tap(name: String) {
        var v = find(findViewById(R.id.rvList)!!, name)!!
        while (v.id != R.id.productView) v = v.parent as View
        v.performClick()
        settle(1000)
    }

    private fun library() = launch<MainActivity>().get().also {
        while (nextStarted() != null) Unit
        it.findViewById<View>(R.id.fabLib)!!.performClick()
        settle(3000)
    }

    private fun started() = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == Downloader::class.java.name }

    /** Runs the service the app started, on a worker thread as IntentService does, until it is done. */
    private fun runService(intent: Intent, id: String): SingleInfo? {
        val service = Robolectric.buildService(Downloader::class.java, intent).create().get()
        val handle = Downloader::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        var thrown: Throwable? = null
        val worker = Thread { try { handle.invoke(service, intent) } catch (e: Throwable) { thrown = e } }.apply { start() }
        while (worker.isAlive) settle(200)
        thrown?.let { throw it }
        settle(500)
        return stored(id)
    }

    @Test
    fun anOwnedSingleIsStoredEncryptedWithPreviewsAndMarkedComplete() {
        logIn()
        library().tap("Огни гавани #1")
        val info = runService(started(), "single-harbor-1")!!
        assertEquals(STATUS.COMPLETED, info.status)
        assertEquals(12 to 12, info.downloaded to info.total)
        val files = dir("single-harbor-1").list()!!.toSet()
        assertEquals(12, files.count { it.endsWith(".bin") })
        assertEquals(12, files.count { it.endsWith(".bin_preview.jpeg") })
        assertTrue("cover.jpeg" in files)
        // the stored key unwraps in the app's keystore and opens a page as the reader does
        val png = EncryptHelper(app).decryptFile(File(dir("single-harbor-1"), "p0.bin"), info.key)
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))
    }

    @Test
    fun withoutTheKeyNothingIsStored() {
        logIn()
        // not in this user's library: the single comes without its secret
        FinalPageFragment().also { app.appComponent.inject(it) }.viewModelFactory.create(LibraryViewModel::class.java)
            .startLoad("single-harbor-2", "series-harbor")
        settle(1000)
        assertEquals(STATUS.ERROR, runService(started(), "single-harbor-2")?.status)
        assertTrue(dir("single-harbor-2").list().isNullOrEmpty())
    }
}
