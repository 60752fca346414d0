/*
 * Second step of phone login: shows the number the code was sent to, collects the SMS code from
 * the pin view and submits it to LoginViewModel. The CONFIRM_NUMBER argument switches the screen
 * between confirming a number and starting a phone session. That choice decides which view-model
 * call runs when the pin is complete and which result is observed. Observers are registered in
 * onCreate, before the views are wired in onActivityCreated. A countdown driven by the view
 * model's counter turns the timer label into a resend button once it runs out.
 */
package digital.neuron.bubble.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.google.i18n.phonenumbers.PhoneNumberUtil
import digital.neuron.bubble.AuthType
import digital.neuron.bubble.R
import digital.neuron.bubble.authTrack
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.features.login.LoginFragment.LoginFragmentResult
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LoginViewModel
import kotlinx.android.synthetic.main.fragment_smsinput.*
import javax.inject.Inject

class SMSInputFragment : BaseFragment() {

    private var phoneNumber = ""
    private lateinit var loginViewModel: LoginViewModel

    /**
     * True only when the arguments hold the CONFIRM_NUMBER key, whatever its value; every
     * mode-dependent branch reads this.
     */
    private val isConfirm: Boolean
        get() = arguments?.containsKey(CONFIRM_NUMBER) == true

    @Inject lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // The number comes from CONFIRM_NUMBER or PHONE depending on mode; a missing argument
        // leaves it empty, which formatNumber renders as "".
        phoneNumber = arguments?.getString(if (isConfirm) CONFIRM_NUMBER else PHONE) ?: ""
        // Only one success stream is observed per mode, while failures are handled the same way in
        // both.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java).also { vm ->
            if (isConfirm)
                observe(vm.updatePhoneState) {
                    it?.run {
                        // Any non-null update state counts as success and moves to the profile
                        // edit screen.
                        Navigation.findNavController(pin).navigate(R.id.action_SMSInputFragment_to_profileEditScreen)
                    }
                }
            else
                observe(vm.phoneSessionResult) {
                    noMessage()
                    authTrack(AuthType.PHONE)
                    // A user whose bubble face was already shown finishes login through the
                    // hosting activity; otherwise the face screen is opened for a result.
                    if (it?.is_bubble_face_shown == true) (activity as? LoginFragmentResult)?.onLoginResult(true) ?: Unit
                    else navigator.showBFaceForResult(this@SMSInputFragment)
                }

            failureObserve(vm.failure, ::handleFailure)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        phoneText.text = getString(R.string.number_sent, formatNumber(phoneNumber))
        // In confirm mode the back arrow is hidden, so the user cannot step back from this screen.
        if (isConfirm) ivBack.invisible()

        ivBack.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }
        startCountDown(tvCounter)
        pin.children.firstOrNull()?.run { showSoftKeyboard(this) }
        // Any key press clears the trying and error labels from the previous attempt.
        pin.setAnyKeyListener {
            noMessage()
        }
        // Fires when the pin is complete and sends the entered code with the number to the mode's
        // view-model call.
        pin.setPinViewEventListener { pinview, _ ->
            tryingMessage()
            if (isConfirm) loginViewModel.confirmPhone(phoneNumber, pinview.value)
            else loginViewModel.phoneSession(phoneNumber, pinview.value)
        }
    }

    /**
     * Counter values are milliseconds; while positive the label is disabled and shows time left,
     * e.g. 65000 gives 65 seconds, shown as "01:05". At zero or below it becomes an enabled resend
     * button that restarts the countdown when clicked.
     */
    internal fun startCountDown(textView: TextView) {
        textView.run {
            setBackgroundResource(R.color.timerBackground)
            isEnabled = false
            observe(loginViewModel.counter) {
                it?.also {
                    if (it > 0) text = DateUtils.formatElapsedTime(it / 1000)
                    else {
                        text = getString(R.string.resend)
                        setBackgroundResource(R.drawable.login_button_bg)
                        isEnabled = true
                        setOnClickListener {
                            resend()
                            startCountDown(this)
                        }
                    }
                }
            }
        }
    }

    internal fun resend() {
        Toast.makeText(context, "RESEND", Toast.LENGTH_LONG).show()
    }

    /**
     * The keyboard is requested only if the view actually took focus.
     */
    private fun showSoftKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun layoutId() = R.layout.fragment_smsinput

    // Feeds the dialable characters through the formatter and keeps its last output
    private fun formatNumber(phone: String): String {
        // Returning early keeps a blank number from showing as a lone "+".
        if (phone.isBlank()) return ""
        val formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter("RU")
        return "+${phone.filter { PhoneNumberUtils.is12Key(it) }}".fold("") { _, char ->
            formatter.inputDigit(char).trim()
        }
    }

    private fun noMessage() {
        tvTrying.visibility = View.INVISIBLE
        tvError.visibility = View.INVISIBLE
    }

    private fun tryingMessage() {
        tvTrying.visibility = View.VISIBLE
        tvError.visibility = View.INVISIBLE
    }

    private fun errorMessage(text: String) {
        tvError.text = text
        tvTrying.visibility = View.INVISIBLE
        tvError.visibility = View.VISIBLE
    }

    /**
     * Network and server failures only show a notice; validation errors mark the pin as wrong and
     * show the first error's detail. Other failures and null are ignored.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> notify(R.string.failure_network_connection)
            is Failure.ServerError -> notify(failure.text ?: getString(R.string.failure_server_error))
            is Failure.Errors -> {
                pin.setError()
                failure.errors.firstOrNull()?.let { errorMessage(it.detail) }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return with this request code reports a successful login whatever the result code or
        // data.
        if (requestCode == ProfileEditActivity.REQ_CODE)
            (activity as? LoginFragmentResult)?.onLoginResult(true)
    }

    /**
     * Argument keys; the one present decides the screen's mode.
     */
    companion object {
        const val PHONE = "phone_number"
        const val CONFIRM_NUMBER = "confirm_number"
    }

}
