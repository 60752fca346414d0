/*
 * Carries the nullable "old" and "new" strings for BubbleFaceFragment and converts them to and
 * from a Bundle under those same keys.
 */
package digital.neuron.bubble.features.avatar

import android.os.Bundle

import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class BubbleFaceFragmentArgs(val old: String?, val new: String?) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Both keys are always written, even when the value is null, so the presence checks in
        // fromBundle pass on a round trip.
        result.putString("old", this.old)
        result.putString("new", this.new)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BubbleFaceFragmentArgs {
            bundle.setClassLoader(BubbleFaceFragmentArgs::class.java.classLoader)
            // Each key must exist, but its value may be null; "old" is checked first, so a bundle
            // missing both keys reports "old".
            if (!bundle.containsKey("old")) {
                throw IllegalArgumentException("Required argument \"old\" is missing and does not have an android:defaultValue")
            } else {
                val old = bundle.getString("old")
                if (!bundle.containsKey("new")) {
                    throw IllegalArgumentException("Required argument \"new\" is missing and does not have an android:defaultValue")
                } else {
                    val new = bundle.getString("new")
                    return BubbleFaceFragmentArgs(old, new)
                }
            }
        }
    }
}
