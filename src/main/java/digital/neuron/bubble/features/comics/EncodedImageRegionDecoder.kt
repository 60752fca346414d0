/*
 * Decodes tiles of locally stored encrypted comic images for a subsampling image view, using URIs
 * that the companion's createUrl builds. init reads the folder, one or two file names and a Base64
 * key from the URI, then decrypts the files with EncryptHelper. A single image's bytes feed a
 * BitmapRegionDecoder directly. Two images are first combined into one bitmap and re-encoded as
 * PNG. The decoder field is shared state: init creates it, decodeRegion reads it, and recycle
 * clears it, so init must run before any region is decoded.
 */
package digital.neuron.bubble.features.comics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.util.Base64

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder

import digital.neuron.bubble.core.secure.EncryptHelper

import java.io.ByteArrayOutputStream
import java.io.File

class EncodedImageRegionDecoder : ImageRegionDecoder {
    /**
     * Null until init succeeds on an "encoded" URI, and null again after recycle.
     */
    private var decoder: BitmapRegionDecoder? = null

    override fun isReady(): Boolean {
        // False both when the decoder is null and when it has been recycled.
        return decoder?.isRecycled == false
    }

    override fun init(context: Context, uri: Uri): Point {
        // Matches ENCODED_SCHEME from createUrl; any other scheme leaves decoder as it was, so a
        // fresh instance reports a 0x0 size.
        if ("encoded" == uri.scheme) {
            // The URI path is used as the name of an app-private directory that holds the files.
            val folder = uri.path
            val namePart1 = uri.getQueryParameter(QUERY_FILE1)
            val namePart2 = uri.getQueryParameter(QUERY_FILE2)
            val keyRaw = uri.getQueryParameter(QUERY_KEY)
            // The key is decoded with the same DEFAULT flags that createUrl used to encode it.
            val key: ByteArray = Base64.decode(keyRaw, Base64.DEFAULT)
            val encryptHelper = EncryptHelper(context)
            // createUrl omits second_file when the second name is blank, so a null here means a
            // single image.
            if (namePart2.isNullOrBlank()) {
                // Only first image
                val file1 = File(context.getDir(folder, Context.MODE_PRIVATE), namePart1)
                val imgBA = encryptHelper.decryptFile(file1, key)
                decoder = BitmapRegionDecoder.newInstance(imgBA, 0, imgBA.size, false)
            } else {
                // Two images, combine them into one
                val file1 = File(context.getDir(folder, Context.MODE_PRIVATE), namePart1)
                val img1 = encryptHelper.decryptFile(file1, key)
                val file2 = File(context.getDir(folder, Context.MODE_PRIVATE), namePart2)
                val img2 = encryptHelper.decryptFile(file2, key)
                val composedImg = createFromTwoImages(img1, img2)
                val stream = ByteArrayOutputStream()
                // BitmapRegionDecoder only accepts encoded image bytes, so the combined bitmap is
                // re-encoded; PNG is lossless, so the quality value of 100 has no effect.
                composedImg.compress(Bitmap.CompressFormat.PNG, 100, stream)
                val combinedImage = stream.toByteArray()
                // Only the PNG bytes are kept, so the full bitmap is freed at once rather than
                // left for the garbage collector.
                composedImg.recycle()
                decoder = BitmapRegionDecoder.newInstance(combinedImage, 0, combinedImage.size, false)
            }
        }
        return Point(
            decoder?.width ?: 0,
            decoder?.height ?: 0
        )
    }

    override fun decodeRegion(sRect: Rect, sampleSize: Int): Bitmap {
        if (isReady()) {
            val options = BitmapFactory.Options()
            // A sample size of 4, for example, returns a bitmap a quarter as wide and high as
            // sRect.
            options.inSampleSize = sampleSize
            val region = decoder?.decodeRegion(sRect, options)
            if (region != null) {
                return region
            } else {
                throw RuntimeException("Skia image decoder returned null bitmap - image format may not be supported")
            }
        } else {
            throw IllegalStateException("Cannot decode region after decoder has been recycled")
        }
    }

    override fun recycle() {
        decoder?.recycle()
        decoder = null
    }

    companion object {
        const val ENCODED_SCHEME = "encoded"
        const val QUERY_KEY = "key"
        const val QUERY_FILE1 = "first_file"
        const val QUERY_FILE2 = "second_file"

        /**
         * Builds the URI that init parses, for example encoded:singleId?key=...&first_file=a with
         * an optional &second_file=b.
         */
        fun createUrl(singleId: String, fileName: String, fileName2: String?, key: ByteArray): Uri {
            val builder = Uri.Builder()
                .scheme(ENCODED_SCHEME)
                .path(singleId)
                .appendQueryParameter(QUERY_KEY, Base64.encodeToString(key, Base64.DEFAULT))
                .appendQueryParameter(QUERY_FILE1, fileName)
            if (!fileName2.isNullOrBlank()) {
                builder.appendQueryParameter(QUERY_FILE2, fileName2)
            }
            return builder.build()
        }
    }
}
