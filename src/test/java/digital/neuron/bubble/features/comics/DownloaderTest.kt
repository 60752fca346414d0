/*
 * Checks the downloader end to end through the app. A tap on an owned single in the library starts
 * the download service, which the test runs to completion, and then the private directory named
 * after the single's id is inspected. The owned case expects COMPLETED, twelve encrypted pages
 * each with a preview, a cover, and a first page that decrypts to an image. The unowned case
 * expects ERROR and no stored files.
 */
package digital.neuron.bubble.features.comics

import android.content.Context
import android.view.View
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.core.secure.EncryptHelper
import digital.neuron.bubble.data.SingleInfo.STATUS
import digital.neuron.bubble.features.main.MainActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DownloaderTest : LoggedInTest() {

    /**
     * getDir creates the directory when it is missing, so the check of an unowned single accepts
     * both a null and an empty listing.
     */
    private fun dir(id: String) = app.getDir(id, Context.MODE_PRIVATE)

    /** Taps the library's item of the single named [name]. */
    private fun MainActivity.tap(name: String) {
        // The match is a text deep inside a row, so the loop climbs parents until it reaches the
        // productView container, which is the clickable item. If no ancestor has that id, the loop
        // runs off the top of the view hierarchy.
        var v = find(findViewById(R.id.rvList)!!, name)!!
        while (v.id != R.id.productView) v = v.parent as View
        v.performClick()
        settle(1000)
    }

    @Test
    fun anOwnedSingleIsStoredEncryptedWithPreviewsAndMarkedComplete() {
        logIn()
        openLibrary().tap("Огни гавани #1")
        val info = runService(startedDownloader(), "single-harbor-1")!!
        assertEquals(STATUS.COMPLETED, info.status)
        assertEquals(12 to 12, info.downloaded to info.total)
        val files = dir("single-harbor-1").list()!!.toSet()
        assertEquals(12, files.count { it.endsWith(".bin") })
        assertEquals(12, files.count { it.endsWith(".bin_preview.jpeg") })
        assertTrue("cover.jpeg" in files)
        // the stored key unwraps in the app's keystore and opens a page as the reader does
        val png = EncryptHelper(app).decryptFile(File(dir("single-harbor-1"), "p0.bin"), info.key)
        // 0x89 followed by P, N and G is the PNG file signature. Comparing only the first four
        // bytes is enough to show that decryption produced an image.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))
    }

    @Test
    fun withoutTheKeyNothingIsStored() {
        logIn()
        // not in this user's library: the single comes without its secret
        assertEquals(STATUS.ERROR, download("single-harbor-2")?.status)
        assertTrue(dir("single-harbor-2").list().isNullOrEmpty())
    }
}
