/*
 * Exercises LoginActivity against the test server: skipping as a guest, phone and e-mail code
 * logins, editing again after a failed request, the agreement link, and the one-minute resend
 * counter. click settles for a second after each tap so screen changes can land. typePin waits for
 * the SmsPinView, clears its cells and types one digit per cell. Codes come from the server's
 * record of the last code sent to an address.
 */
package digital.neuron.bubble.features.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.textfield.TextInputLayout
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.core.view.SmsPinView
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.repositories.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginActivityTest : AppTest() {

    private fun LoginActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle(1000)
    }

    private fun LoginActivity.typePin(code: String) {
        settleUntil { findViewById<SmsPinView>(R.id.pin) != null }
        // Only EditText children count as cells. Clearing them all removes an earlier attempt, and
        // zip stops at whichever is shorter, the cells or the digits.
        val cells = findViewById<SmsPinView>(R.id.pin).children.filterIsInstance<EditText>().toList()
        cells.forEach { it.text.clear() }
        cells.zip(code.toList()).forEach { (cell, digit) -> cell.setText(digit.toString()) }
        settle()
    }

    @Test
    fun `skip closes the login screen as a guest`() {
        val login = launch<LoginActivity>().get()
        login.click(R.id.btnSkip)
        assertTrue(login.isFinishing)
        assertTrue(Preferences().bearer.isBlank())
    }

    @Test
    fun `phone and SMS code log in, after a malformed number and a wrong code are refused`() {
        val login = launch<LoginActivity>().get()
        login.click(R.id.btnLogin)
        val phone = login.findViewById<EditText>(R.id.tietPhone)

        // A number this short is refused by the app itself: the layout shows invalid_number and no
        // code reaches the server.
        phone.setText("+7999")
        login.click(R.id.btnNext)
        assertEquals(login.getString(R.string.invalid_number), login.findViewById<TextInputLayout>(R.id.tiLayout).error)
        assertNull(server.lastCode("+7999"))

        phone.setText("+79990000001")
        login.click(R.id.btnNext)
        settleUntil { server.lastCode("+79990000001") != null }
        val code = server.lastCode("+79990000001")!!
        // Picks a code sure to differ from the real one: 1111 if the real code is 0000, otherwise
        // 0000.
        login.typePin(if (code == "0000") "1111" else "0000")
        val error = login.findViewById<TextView>(R.id.tvError)
        settleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Wrong or expired code", error.text.toString())
        assertTrue(Preferences().bearer.isBlank())

        login.typePin(code)
        settleUntil { Preferences().bearer.isNotBlank() }
        assertTrue(Preferences().bearer.isNotBlank())
        // The seed user has not seen the face screen yet, so it comes next.
        assertEquals(ProfileEditActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun `after a failed request the number can be edited again`() {
        val login = launch<LoginActivity>().get()
        login.click(R.id.btnLogin)
        val phone = login.findViewById<EditText>(R.id.tietPhone)
        phone.setText("+79990000001")
        // Stopping the server makes the code request fail. The phone field must then become
        // enabled again.
        server.stop()
        login.click(R.id.btnNext)
        settleUntil { phone.isEnabled }
        assertTrue(phone.isEnabled)
    }

    @Test
    fun `the agreement link on the phone input opens its page`() {
        val login = launch<LoginActivity>().get()
        login.click(R.id.btnLogin)
        login.click(R.id.agreementLabel)
        val started = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        // The page is selected by the TYPE passed under extra_type.
        assertEquals(WebViewActivity.Companion.TYPE.AGREEMENT, started.getSerializableExtra("extra_type"))
    }

    @Test
    fun `an e-mail code logs in`() {
        val login = launch<LoginActivity>().get()
        login.click(R.id.ivEmail)
        // After switching to e-mail with ivEmail, the address goes into the same tietPhone field.
        login.findViewById<EditText>(R.id.tietPhone).setText("reader@example.org")
        login.click(R.id.btnNext)
        settleUntil { server.lastCode("reader@example.org") != null }
        login.typePin(server.lastCode("reader@example.org")!!)
        settleUntil { Preferences().bearer.isNotBlank() }
        assertTrue(Preferences().bearer.isNotBlank())
        assertEquals(ProfileEditActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun `the SMS code can be sent again only once its minute is over`() {
        val login = launch<LoginActivity>().get()
        login.click(R.id.btnLogin)
        login.findViewById<EditText>(R.id.tietPhone).setText("+79990000001")
        login.click(R.id.btnNext)
        settleUntil { login.findViewById<TextView>(R.id.tvCounter) != null }
        val counter = login.findViewById<TextView>(R.id.tvCounter)
        assertFalse(counter.isEnabled)
        // Right after the send the counter reads 01:00, or 00:5x if a second has already ticked.
        assertTrue(counter.text.toString().let { it.startsWith("00:5") || it == "01:00" })
        // Advancing the main looper by 61 s of virtual time runs the countdown past zero without
        // any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(login.getString(R.string.resend), counter.text.toString())
        assertTrue(counter.isEnabled)
        // A resend restarts the countdown, so one virtual second later the counter is disabled
        // again.
        counter.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(counter.isEnabled)
    }
}
