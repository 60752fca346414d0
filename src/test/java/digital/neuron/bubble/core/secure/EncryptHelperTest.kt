/*
 * Checks EncryptHelper against the stub server. A page fetched from the server is decrypted with
 * the server's key after that key is wrapped, and the hex form of the key is parsed back to the
 * same bytes. The soft keystore is installed before each test, before any helper touches the
 * keystore.
 */
package digital.neuron.bubble.core.secure

import android.graphics.BitmapFactory
import digital.neuron.bubble.AppTest
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test

class EncryptHelperTest : AppTest() {

    @Before
    fun keyStore() = SoftAndroidKeyStore.install()

    @Test
    fun decryptsAPageTheServerEncryptedWithTheWrappedKey() {
        // The encrypted page is downloaded into the cache directory because decryptFile takes a
        // File.
        val file = File(app.cacheDir, "p0.bin").apply { writeBytes(URL("${server.baseUrl}pages/single-harbor-1/p0.bin").readBytes()) }
        val wrapped = EncryptHelper(app).encodeKey(server.store.key("single-harbor-1"))!!
        // a later instance finds the pair in the keystore and unwraps with it
        val png = EncryptHelper(app).decryptFile(file, wrapped)
        // A correct decryption starts with the first four bytes of the PNG signature; decoding the
        // whole array then checks that the image is complete.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.size))
    }

    @Test
    fun theKeyTheServerSendsInHexTurnsIntoItsBytes() {
        with(EncryptHelper) { assertArrayEquals(server.store.key("single-harbor-1"), server.store.keyHex("single-harbor-1").toKeyBytes()) }
    }
}
