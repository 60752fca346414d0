/*
 * Exercises the profile edit screen for a logged-in reader and checks what reaches the stub
 * server's user store after each form action. openEdit logs in first and then launches
 * ProfileEditActivity with the destination id, so every test starts from the server's user-1
 * record. field looks up the custom ProfileEditTextView wrappers by id. Each test types into
 * fields or presses a button, settles, and then reads server.store.users directly.
 */
package digital.neuron.bubble.features.main

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import digital.neuron.bubble.core.view.SmsPinView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.textfield.TextInputLayout
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.views.ProfileEditTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileEditFragmentTest : LoggedInTest() {

    private fun openEdit(): ProfileEditActivity {
        logIn()
        return launch<ProfileEditActivity>(ProfileEditActivity.callingIntent(app, R.id.profileEditScreen)).get()
    }

    private fun ProfileEditActivity.field(id: Int) = findViewById<ProfileEditTextView>(id)

    @Test
    fun `saving sends the name, nickname, e-mail and birth date`() {
        val edit = openEdit()
        val save = edit.findViewById<Button>(R.id.btnSave)
        // The nickname field is already filled from the server's record before any edit.
        assertEquals("vera", edit.field(R.id.nikNameField).value)
        edit.field(R.id.fullNameField).editText.setText("Вера Новая")
        edit.field(R.id.nikNameField).editText.setText("verochka")
        edit.field(R.id.emailField).editText.setText("vera@example.org")
        save.performClick()
        settle()
        val u = server.store.users.getValue("user-1")
        assertEquals("Вера Новая", u.fullname)
        assertEquals("verochka", u.nickname)
        assertEquals("vera@example.org", u.email)
        // Only the first ten characters, the yyyy-MM-dd part, are compared, so any time part the
        // server stores does not matter. The date is never typed in this test, so the loaded value
        // must be sent back unchanged.
        assertEquals("1995-05-20", u.birthDate?.take(10))
    }

    @Test
    fun `a new birth date alone can be saved`() {
        // The record is changed before launch so that the form loads with it.
        server.store.users.getValue("user-1").loyaltyCard = "1234567890"
        val edit = openEdit()
        val save = edit.findViewById<Button>(R.id.btnSave)
        assertFalse(save.isEnabled)
        // The field takes dd.MM.yyyy, so 01.02.1990 must be stored as 1990-02-01. Setting the
        // field enables the save button, which starts disabled.
        edit.field(R.id.dateField).value = "01.02.1990"
        assertTrue(save.isEnabled)
        save.performClick()
        settle()
        assertEquals("1990-02-01", server.store.users.getValue("user-1").birthDate?.take(10))
    }

    @Test
    fun `a bad e-mail shows its error`() {
        val edit = openEdit()
        edit.field(R.id.emailField).editText.setText("not-an-email")
        edit.findViewById<Button>(R.id.btnSave).performClick()
        settle()
        // The error is read from the TextInputLayout inside the field, and the English text relies
        // on the US default locale.
        assertEquals("Enter a valid e-mail", edit.field(R.id.emailField).findViewById<TextInputLayout>(R.id.tiLayout).error?.toString())
    }

    @Test
    fun `deleting the account after confirming removes the user and leaves the screen`() {
        val edit = openEdit()
        edit.findViewById<Button>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse(server.store.users.containsKey("user-1"))
        // isFinishing shows that the activity finished after the delete.
        assertTrue(edit.isFinishing)
    }

    @Test
    fun `a new phone is taken only with the code sent to it`() {
        val edit = openEdit()
        edit.field(R.id.phoneField).findViewById<View>(R.id.textLayout).performClick()
        settle()
        edit.findViewById<EditText>(R.id.tietPhone).setText("+79123456789")
        edit.findViewById<View>(R.id.btnNext).performClick()
        settle()
        // The code the server generated for the new number, read from the server instead of
        // guessed.
        val code = server.lastCode("+79123456789")!!
        val pin = edit.findViewById<SmsPinView>(R.id.pin)
        // Writes one digit into each child EditText of the pin view in order, then settles so the
        // resulting request can complete.
        fun enter(digits: String) = digits.forEachIndexed { i, c -> (pin.getChildAt(i) as EditText).setText(c.toString()) }.also { settle() }
        // Enters a code that cannot be right: 1111 if the real code happens to be 0000, otherwise
        // 0000.
        enter(if (code == "0000") "1111" else "0000")
        // After the wrong code the stored phone is still the old number.
        assertEquals("+79990000001", server.store.users.getValue("user-1").phone)
        (0 until pin.childCount).forEach { (pin.getChildAt(it) as EditText).setText("") }
        // The cells were emptied just before, so the real code is entered into a blank pin.
        enter(code)
        assertEquals("+79123456789", server.store.users.getValue("user-1").phone)
    }
}
