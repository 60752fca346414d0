package digital.neuron.bubble

import android.view.View
import android.widget.EditText
import androidx.core.view.children
import digital.neuron.bubble.core.view.SmsPinView
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.features.main.ProfileEditActivity

/** Job tests for a user logged in through the app's own phone login (the seed's +79990000001). */
abstract class LoggedInTest : AppTest() {

    protected fun logIn(phone: String = "+79990000001") {
        val login = launch<LoginActivity>().get()
        login.findViewById<View>(R.id.btnLogin)!!.performClick()
        settle(500)
        login.findViewById<EditText>(R.id.tietPhone)!!.setText(phone)
        login.findViewById<View>(R.id.btnNext)!!.performClick()
        settleUntil { login.findViewById<SmsPinView>(R.id.pin) != null }
        val cells = login.findViewById<SmsPinView>(R.id.pin)!!.children.filterIsInstance<EditText>().toList()
        cells.zip(server.lastCode(phone)!!.toList()).forEach { (cell, digit) -> cell.setText(digit.toString()) }
        // The face screen opens after a log-in of a user who has not seen it.
        settleUntil { generateSequence { nextStarted() }.any { it.component?.className == ProfileEditActivity::class.java.name } }
        while (nextStarted() != null) Unit
    }
}
