package digital.neuron.bubble.features.comics

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.startIntentSafe
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SingleData
import digital.neuron.bubble.data.SingleInfo
import java.io.InputStream

/**
 * combine two bitmaps side by side into one bitmap, both sources are recycled
 */
fun fromTwoBitmaps(first: Bitmap, second: Bitmap): Bitmap {
    // Width is the sum of both widths; a 800x1200 first and a 600x1200
    // second give a 1400x1200 result.
    val width = first.width + second.width
    // Height is the taller of the two, so neither bitmap is cut
    // off.
    val height = if (first.height > second.height) first.height else second.height
    val bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawBitmap(first, 0f, 0f, null)
    first.recycle()
    canvas.drawBitmap(second, first.width.toFloat(), 0f, null)
    second.recycle()
    return bitmap
}

/**
 * combine 2 images as array of bytes into one bitmap
 */
fun createFromTwoImages(firstBytes: ByteArray, secondBytes: ByteArray): Bitmap {
    // If either array can't be decoded, decodeByteArray returns null and passing it on fails with
    // a null pointer exception.
    val firstBitmap = BitmapFactory.decodeByteArray(firstBytes, 0, firstBytes.size)
    val secondBitmap = BitmapFactory.decodeByteArray(secondBytes, 0, secondBytes.size)
    return fromTwoBitmaps(firstBitmap, secondBitmap)
}

/**
 * return list of frames
 */
fun convertFrames(page1: SingleData.PageData, page2: SingleData.PageData?): MutableList<SingleData.PageData.PageFrameData> {
    val list = mutableListOf<SingleData.PageData.PageFrameData>()
    page1.frames?.let {
        // Frames are looked up by keys 1 through size, so keys must run without gaps from 1, or
        // getValue throws; a null frames map adds nothing.
        for (i in 1..it.size) {
            list.add(it.getValue(i))
        }
    }
    // Frames of the second page follow those of the first.
    page2?.let {
        it.frames?.let { frames ->
            for (i in 1..frames.size) {
                list.add(frames.getValue(i))
            }
        }
    }

    return list
}

/**
 * Image size (width, height) read from the stream bounds only; (0.0, 0.0) for a null stream
 */
val InputStream?.imageSize: Pair<Double, Double>
    get() {
        this?.let {
            val options = BitmapFactory.Options()
            // Only the header is read, so no pixel memory is allocated; the stream is consumed and
            // must be reopened to decode pixels.
            options.inJustDecodeBounds = true
            // Returns null, sizes are in the options variable
            BitmapFactory.decodeStream(it, null, options)
            // On an undecodable stream both sizes come back as -1.
            return Pair(options.outWidth.toDouble(), options.outHeight.toDouble())
        }
        return Pair(0.0, 0.0)
    }

/**
 * код для отправки шаринга по SingleInfo
 */
inline fun <reified T : AppCompatActivity> T.sharing(singleInfo: SingleInfo, frontEndpoint: String) {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // trimIndent strips the shared indent, leaving name, cover and endpoint on three lines.
        val body = """
                ${singleInfo.name}
                ${singleInfo.cover}
                $frontEndpoint
            """.trimIndent()
        putExtra(Intent.EXTRA_TEXT, body)
    }
    val title = getString(R.string.share)
    startIntentSafe(sendIntent, title)
}

/**
 * код для отправки шаринга по Product
 */
inline fun <reified T : AppCompatActivity> T.sharing(product: Product, frontEndpoint: String) {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        val body = """
                ${product.name}
                ${product.description}
                ${frontEndpoint}products/${product.urlId}-${product.slug}
            """.trimIndent()
        putExtra(Intent.EXTRA_TEXT, body)
    }
    val title = getString(R.string.share)
    startIntentSafe(sendIntent, title)
}

/**
 * The product text is preferred whenever a product is given.
 */
inline fun <reified T: AppCompatActivity> T.sharing(product: Product?, singleInfo: SingleInfo, frontEndpoint: String) {
   if (product == null) {
       sharing(singleInfo, frontEndpoint)
   } else {
       sharing(product, frontEndpoint)
   }
}
