/*
 * Checks BaseActivity's update gate. A remote-config minimum version is set as a default, then the
 * private checkUpdates is called through reflection, and the dialog it shows, if any, is
 * inspected. A value above 202 must open the update dialog on both the main and basket screens. A
 * value of 202, a missing key or a string that is not a whole number must show no dialog.
 */
package digital.neuron.bubble.core.platform

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.features.products.BasketActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class BaseActivityTest : AppTest() {

    private fun minVersion(value: String?) {
        // For null, no default is given for the key at all. setDefaultsAsync completes in the
        // background, and the settle below gives it time before the gate reads the value.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            if (value == null) emptyMap<String, Any>() else mapOf("android_min_version_prod" to value)
        )
        settle(500)
    }

    private fun gate(activity: BaseActivity): Dialog? {
        // Clearing earlier dialogs makes getLatestDialog return null unless this call shows one.
        ShadowDialog.reset()
        BaseActivity::class.java.getDeclaredMethod("checkUpdates", FirebaseRemoteConfig::class.java)
            .apply { isAccessible = true }.invoke(activity, FirebaseRemoteConfig.getInstance())
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun `a remote minimum above 202 shows the update dialog on the main and basket screens`() {
        val main = launch<MainActivity>().get()
        // Created only: the basket's list is another job's.
        val basket = Robolectric.buildActivity(BasketActivity::class.java).create().get()
        minVersion("203")
        for (activity in listOf(main, basket)) {
            val dialog = gate(activity) as AlertDialog
            assert(dialog.isShowing)
            assertEquals(main.getString(R.string.update_available), shadowTitle(dialog))
        }
    }

    @Test
    fun `no update dialog at 202, when the value is missing or not a number`() {
        val main = launch<MainActivity>().get()
        for (value in listOf("202", null, "2.0.3")) {
            minVersion(value)
            // The tested value is also the failure message, so a failure names the case that
            // showed a dialog.
            assertNull(value, gate(main))
        }
    }

    private fun shadowTitle(dialog: AlertDialog): String =
        dialog.findViewById<android.widget.TextView>(R.id.alertTitle)!!.text.toString()
}
