/*
 * Extension helpers for activities and intents: they toggle window translucency flags on API 19
 * and later, carry a Parcelable in an intent through a nested Bundle, open a chooser only when
 * some activity can handle an intent, get ViewModels, and read the physical screen size.
 */
package digital.neuron.bubble.core.extension

import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.ResolveInfo
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

/**
 * Adds the no-limits and translucent-navigation flags so the layout can extend under the system
 * bars; below API 19 nothing changes.
 */
fun AppCompatActivity.setTranslucent() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
}

/**
 * Clears the same two flags that setTranslucent adds, but leaves translucent status alone.
 */
fun FragmentActivity.clearTranslucent() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
}

fun AppCompatActivity.setTranslucentStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}

/**
 * Wraps the parcel in its own Bundle under "parcel_bundle", so getParcel must be read with the
 * same key; returns the intent so calls can be chained.
 */
fun Intent.putParcel(key: String = "parcel_key", parcel: Parcelable): Intent {
    val bundle = Bundle()
    bundle.putParcelable(key, parcel)
    this.putExtra("parcel_bundle", bundle)
    return this
}

/**
 * Gives null when the intent has no "parcel_bundle" extra or the key is absent from it.
 */
fun <T : Parcelable> Intent.getParcel(key: String = "parcel_key"): T? {
    val bundle = this.getBundleExtra("parcel_bundle")
    return bundle?.getParcelable<T>(key)
}

/**
 * If no activity resolves the intent, the call does nothing, so the user gets no feedback;
 * otherwise a chooser with the given title is started in a new task.
 */
inline fun <reified T : AppCompatActivity> T.startIntentSafe(intent: Intent, title: String) {
    val activities: List<ResolveInfo> =
        packageManager?.queryIntentActivities(intent, 0).orEmpty()

    if (activities.isNotEmpty()) {
        val chooser: Intent = Intent.createChooser(intent, title)
            .apply { flags = FLAG_ACTIVITY_NEW_TASK }
        startActivity(chooser)
    }
}

/**
 * Returns null for anonymous classes, because simpleName is null for them.
 */
fun <T : Any> T.TAG() = this::class.simpleName

inline fun <reified T : ViewModel> AppCompatActivity.viewModel(factory: ViewModelProvider.Factory,
                                                               crossinline body: T.() -> Unit): T {
    // The provider is scoped to the activity, so later calls get the same instance, yet body runs
    // again on every call.
    val vm = ViewModelProviders.of(this, factory).get(T::class.java)
    vm.body()
    return vm
}

/**
 * A null activity yields a 0×0 point; getRealSize counts the area behind the system bars too.
 */
fun Activity?.getRealScreenSize(): Point {
    if (this == null) return Point(0, 0)
    val point = Point()
    windowManager.defaultDisplay.getRealSize(point)
    return point
}

// Logging is disabled: the message lambda is never evaluated.
@Suppress("NOTHING_TO_INLINE")
inline fun log(lambda: () -> String) {
}

/**
 * Ignores the receiver and just yields the argument.
 */
infix fun <T> Any?.returns(it: T) = it
