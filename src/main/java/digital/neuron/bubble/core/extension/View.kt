/*
 * Extension helpers for views and images. Every image loader goes through request and, where it is
 * sized, through sized, so local paths, blank paths and resizing behave alike. loadToTarget keeps
 * each target in the shared targets set from the call until Picasso answers.
 */
package digital.neuron.bubble.core.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import digital.neuron.bubble.StaticImgs
import java.io.File

fun View.visible() { this.visibility = View.VISIBLE }

/**
 * Sets GONE, not INVISIBLE, so the hidden view also gives up its space in the layout.
 */
fun View.invisible() { this.visibility = View.GONE }

fun View.show(show: Boolean) = if (show) visible() else invisible()

fun View.click(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.clickLong(action: (View) -> Boolean) = setOnLongClickListener { action(it) }

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * updateLayoutParams casts the current params to MarginLayoutParams, so the parent must supply
 * margin-capable params. Setting them back requests a new layout. The same holds for the two
 * setters below.
 */
fun View.setMarginStart(px: Int) = updateLayoutParams<ViewGroup.MarginLayoutParams> { marginStart = px }

fun View.setMarginEnd(px: Int) = updateLayoutParams<ViewGroup.MarginLayoutParams> { marginEnd = px }

fun View.setMarginBottom(px: Int) = updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = px }

/**
 * Animates the translation to the given values; an axis left null is not animated.
 */
fun View.moveInAnimation(
    vertically: Float? = null,
    horizontally: Float? = null,
    time: Long,
    interpolator: Interpolator? = null,
    starts: () -> Unit = {}
) = animate().apply {
    vertically?.let { translationY(it) }
    horizontally?.let { translationX(it) }
    // A null interpolator leaves the one the view's animator already has, since animate() hands
    // back the same animator for a view.
    interpolator?.let { setInterpolator(it) }
}.setDuration(time).withStartAction { starts() }.start()

/**
 * Each callback defaults to a no-op, so callers pass by name only the ones they need.
 */
fun ViewPager.addOnPageChangeListener(
    onScrolled: (position: Int, offset: Float, offsetPixels: Int) -> Unit = { _, _, _ -> },
    onStateChanged: (state: Int) -> Unit = {},
    onSelected: (position: Int) -> Unit = {}
) = addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        onScrolled(position, positionOffset, positionOffsetPixels)

    override fun onPageScrollStateChanged(state: Int) = onStateChanged(state)

    override fun onPageSelected(position: Int) = onSelected(position)
})

/**
 * A path starting with "/" is a local file; a blank one loads nothing and clears the view.
 */
private fun request(path: String?): RequestCreator =
    if (path?.startsWith("/") == true) Picasso.get().load(File(path))
    else Picasso.get().load(path?.ifBlank { null })

/**
 * Picasso's resize takes 0 on one side to keep the aspect ratio; for example, width 200 and height
 * 0 scale the image to 200 px wide. When both are 0 the request is left unresized.
 */
private fun RequestCreator.sized(width: Int, height: Int = 0) =
    if (width > 0 || height > 0) resize(width, height) else this

fun ImageView.loadFromUrl(url: String?, width: Int = 0, transformation: Transformation? = null, height: Int = 0) =
    request(url).sized(width, height).apply { transformation?.let { transform(it) } }.into(this)

/**
 * Passes size as the width only, so the height follows the aspect ratio.
 */
fun ImageView.load(image: String?, size: Int, transformation: Transformation? = null) =
    loadFromUrl(image, size, transformation)

/**
 * Loads at full size, with no resize, and reports the outcome; the exception from a failure is not
 * passed on.
 */
fun ImageView.load(
    path: String,
    transformation: Transformation? = null,
    onSuccess: () -> Unit = {},
    onError: () -> Unit = {}
) = request(path).apply { transformation?.let { transform(it) } }.into(this, object : Callback {
    override fun onSuccess() = onSuccess()

    override fun onError(e: Exception?) = onError()
})

/**
 * The remote counterpart is shown when it loads; the bundled drawable stands until then and on
 * failure.
 */
fun ImageView.loadStatic(img: StaticImgs, width: Int = 0) =
    request(context.getString(img.remote)).placeholder(img.local).error(img.local).sized(width).into(this)

// Picasso holds targets weakly, so each pending one is kept here until it is answered.
private val targets = mutableSetOf<Target>()

/**
 * Hands the loaded bitmap, or null on failure, to onLoaded on the main thread.
 */
fun loadToTarget(url: String, width: Int, onLoaded: (Bitmap?) -> Unit) {
    val target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
            // Removed before onLoaded, so the set does not keep answered targets even if onLoaded
            // throws.
            targets.remove(this)
            onLoaded(bitmap)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            targets.remove(this)
            onLoaded(null)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }
    // Added before into: with a cached image Picasso may answer inside into itself, and an add
    // placed after it would then leave the target in the set for good.
    targets.add(target)
    request(url).sized(width).into(target)
}
