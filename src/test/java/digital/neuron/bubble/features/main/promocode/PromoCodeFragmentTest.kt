/*
 * Redeems promo codes on the profile's promo-code screen and checks the dialog that follows and
 * the user's owned products on the stub server. redeem logs in, launches the edit activity on the
 * promo-code destination, types the code, presses save and waits for a dialog. The tests then read
 * that dialog's message or title.
 */
package digital.neuron.bubble.features.main.promocode

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.features.main.views.ProfileEditTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PromoCodeFragmentTest : LoggedInTest() {

    private fun redeem(code: String): AlertDialog {
        logIn()
        val screen = launch<ProfileEditActivity>(ProfileEditActivity.callingIntent(app, R.id.promoCodeFragment)).get()
        screen.findViewById<ProfileEditTextView>(R.id.promoCodeField).editText.setText(code)
        screen.findViewById<Button>(R.id.btnSave)!!.performClick()
        settleUntil { ShadowDialog.getLatestDialog() != null }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * android.R.id.message is the standard message view of an AlertDialog.
     */
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun `a library promo code adds its product to the library`() {
        val dialog = redeem("cometgift")
        assertTrue(dialog.message(), dialog.message().isNotBlank())
        assertTrue(server.store.users.getValue("user-1").owned.containsKey("prod-dsingle-comet-2"))
    }

    @Test
    fun `a wrong promo code shows the error and adds nothing`() {
        // toSet copies the keys before the redeem, so the comparison afterwards is against the old
        // contents.
        val before = server.store.users.getValue("user-1").owned.keys.toSet()
        val dialog = redeem("NOSUCHCODE")
        // A failed redeem is titled with the general error string, and its message must not be
        // blank.
        assertEquals(dialog.context.getString(R.string.all_error), dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertFalse(dialog.message().isBlank())
        assertEquals(before, server.store.users.getValue("user-1").owned.keys.toSet())
    }
}
