/*
 * Extension helpers on Context convert dp to pixels, read screen and system-bar sizes, show
 * toasts, branch on the SDK level, start browser, dialer and mail intents, compare lists and read
 * the current locale. Sizes come from resources.displayMetrics and from platform dimen resources
 * looked up by name. getScreenHeight subtracts statusBarHeight, and the custom toast places itself
 * actionBarHeight plus 16 dp below the top. Each version helper compares Build.VERSION.SDK_INT
 * with one version code and runs the matching lambda.
 */
package digital.neuron.bubble.core.extension

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import digital.neuron.bubble.R
import java.util.Locale
import kotlin.math.ceil

val Context.networkInfo: NetworkInfo?
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .activeNetworkInfo

/**
 * Rounds density × dp up, so density 1.5 and 10.3 dp give 15.45, which becomes 16 px.
 */
fun Context.dpToPx(dp: Float): Int {
    return if (dp == 0F) 0 else ceil(resources.displayMetrics.density * dp).toInt()
}

fun Context.dpToPx(dp: Int): Int {
    return if (dp == 0) 0 else ceil(resources.displayMetrics.density * dp).toInt()
}

/**
 * A max of 0 means no cap; otherwise the result is capped, so widthPixels 1080 with max 720 gives
 * 720.
 */
fun Context.getScreenWidth(max: Int = 0): Int {
    val w = resources.displayMetrics.widthPixels
    return if (max != 0) w.coerceAtMost(max) else w
}

/**
 * The status bar height is subtracted before the cap, so 1920 px minus a 63 px bar gives 1857.
 */
fun Context.getScreenHeight(max: Int = 0): Int {
    val h = resources.displayMetrics.heightPixels - this.statusBarHeight
    return if (max != 0) h.coerceAtMost(max) else h
}

val Context.statusBarHeight: Int
    get() {
        // getIdentifier returns 0 when no such platform dimen exists, and the height is then 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

val Context.navigationBarHeight: Int
    get() {
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

fun Context.toast(block: () -> CharSequence) {
    // The block is evaluated once, right away, as the toast text.
    val toast = Toast.makeText(this, block(), Toast.LENGTH_LONG)
    toast.setGravity(Gravity.TOP, 0, 0)
    toast.show()
}

fun Context.toast(title: (() -> CharSequence)? = null, subTitle: (() -> CharSequence)? = null) {
    val toast = Toast(this)
    // Both offsets are in pixels: the theme's action bar size plus 16 dp converted by dpToPx.
    toast.setGravity(Gravity.TOP, 0, actionBarHeight + dpToPx(16))
    toast.duration = Toast.LENGTH_LONG
    val view = LayoutInflater.from(this).inflate(R.layout.toast_layout, null, false).apply {
        // When a lambda is null or returns null, setTextOrGone receives an empty string.
        findViewById<TextView>(R.id.tvTitle).setTextOrGone(title?.invoke()?.toString().orEmpty())
        findViewById<TextView>(R.id.tvSubTitle).setTextOrGone(subTitle?.invoke()?.toString().orEmpty())
    }
    toast.view = view
    toast.show()
}

val Context.actionBarHeight: Int
    get() {
        // Reads the theme's actionBarSize attribute; getDimension falls back to 0 when it is
        // unset.
        val styledAttributes = theme.obtainStyledAttributes(
            intArrayOf(R.attr.actionBarSize)
        )
        val toolBarHeight = styledAttributes.getDimension(0, 0F).toInt()
        // recycle must come after getDimension, because the array cannot be read once it is
        // released.
        styledAttributes.recycle()
        return toolBarHeight
    }

fun supportsOreo(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) code()
}

inline fun supportsOreo(code: () -> Unit, elsecode: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) code() else elsecode()
}

inline fun supportsNougat(supported: () -> Unit, notSupported: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) supported() else notSupported()
}

inline fun <T> supportsMarshmallow(supported: () -> T, notSupported: () -> T): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) supported() else notSupported()
}

inline fun supportsLollipop(code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) code()
}

inline fun doNotSupportsLollipop(code: () -> Unit) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) code()
}

fun Context.browse(title: String, url: String, newTask: Boolean = false) {
    val intent = Intent().apply {
        action = Intent.ACTION_VIEW
        // Uri.parse does not check the string, so the chooser lists whatever apps claim that URI.
        data = Uri.parse(url)
        if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(Intent.createChooser(intent, title))
}

fun Context.call(title: String, phoneNumber: String, newTask: Boolean = false) {
    val intent = Intent().apply {
        action = Intent.ACTION_DIAL
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        data = Uri.parse("tel:$phoneNumber")
        if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(Intent.createChooser(intent, title))
}

fun Context.openMailClient(email: String) {
    // The mailto selector limits the apps that can resolve the intent to mail clients, while the
    // SEND intent carries the recipient, an empty subject and an empty body.
    val selectorIntent = Intent(Intent.ACTION_SENDTO).apply { data = Uri.parse("mailto:") }
    val intent = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        putExtra(Intent.EXTRA_SUBJECT, "")
        putExtra(Intent.EXTRA_TEXT, "")
        selector = selectorIntent
    }
    startActivity(Intent.createChooser(intent, "Send email..."))
}

fun <T>List<T>.equalsList(list: List<T>?): Boolean{
    var localCheck = true
    // A null list or a size mismatch returns false before any element is compared.
    if (list == null || size != list.size) return false
    this.forEachIndexed { index, item ->
        if (list.getOrNull(index) != item) {
            localCheck = false
            // This only ends the current lambda call, so the remaining elements are still
            // compared; the result stays false once any pair differs by equals.
            return@forEachIndexed
        }
    }
    return localCheck
}

val Context.currentLocale: Locale
    get() {
        // From API 24 the first entry of the locale list is used; older versions expose only the
        // single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }
    }
