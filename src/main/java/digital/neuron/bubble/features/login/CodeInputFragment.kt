/*
 * Runs the email-code step of login. It reads the address from the fragment arguments, shows a
 * resend countdown and sends the typed code with that address to LoginViewModel. A successful
 * session either ends login through the host activity or opens the face screen first. That
 * screen's result also ends login. Failures become a notification or inline error text under the
 * pin, and onCreate must set up loginViewModel before onActivityCreated wires the views to it.
 */
package digital.neuron.bubble.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import androidx.navigation.Navigation
import digital.neuron.bubble.AuthType
import digital.neuron.bubble.R
import digital.neuron.bubble.authTrack
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.viewModel
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.SmsPinView
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LoginViewModel
import kotlinx.android.synthetic.main.fragment_email_code_input.*
import javax.inject.Inject

class CodeInputFragment : BaseFragment() {

    private lateinit var loginViewModel: LoginViewModel

    @Inject
    lateinit var navigator: Navigator

    companion object {
        const val EMAIL = "email_number"
    }

    private var email = ""

    override fun layoutId() = R.layout.fragment_email_code_input

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // Without the argument the address stays empty and is still sent with every code.
        email = arguments?.getString(EMAIL) ?: ""

        // The observers are registered here, so the view model exists before onActivityCreated
        // starts the countdown and the pin listener.
        loginViewModel = viewModel(viewModelFactory) {
            observe(emailSessionResult) {
                noMessage()
                authTrack(AuthType.EMAIL)
                // Comparing with true sends both a null result and a null flag to the face screen.
                if (it?.is_bubble_face_shown == true) {
                    (activity as? LoginFragment.LoginFragmentResult)?.onLoginResult(true)
                } else {
                    // Whatever that screen returns arrives in onActivityResult below, which
                    // finishes login.
                    navigator.showBFaceForResult(this@CodeInputFragment)
                }
            }
            failureObserve(failure, ::handleFailure)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        phoneText.text = getString(R.string.email_sent, email)

        ivBack.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }

        startCountDown(tvCounter)
        pin.children.firstOrNull()?.let { showSoftKeyboard(it) }
        pin.setAnyKeyListener { noMessage() }

        // Each pin event shows the trying text and submits the whole current pin value. The
        // session result or a failure later replaces that text.
        pin.setPinViewEventListener { pinview: SmsPinView, _ ->
            tryingMessage()
            loginViewModel.emailSession(email, pinview.value)
        }
    }

    private fun startCountDown(tv: TextView) {
        // The view starts greyed and unclickable until counterEmail emits zero or less.
        tv.setBackgroundResource(R.color.timerBackground)
        tv.isEnabled = false
        observe(loginViewModel.counterEmail) {
            if (it != null) {
                if (it > 0) {
                    // The counter is in milliseconds, so 65000 becomes 65 seconds and is shown as
                    // 01:05.
                    tv.text = DateUtils.formatElapsedTime(it / 1000)
                } else {
                    tv.text = getString(R.string.resend)
                    tv.setBackgroundResource(R.drawable.login_button_bg)
                    tv.isEnabled = true

                    // A click calls resend and runs startCountDown again, which disables the view
                    // until the counter again reaches zero or below.
                    tv.setOnClickListener { _ ->
                        resend()
                        startCountDown(tv)
                    }

                }
            }
        }
    }

    private fun resend() {
        Toast.makeText(context, "RESEND", Toast.LENGTH_LONG).show()
    }

    private fun showSoftKeyboard(view: View) {
        // The keyboard is requested only if the view actually took focus.
        if (view.requestFocus()) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * tvTrying and tvError are never visible together, and INVISIBLE keeps their layout space so
     * the pin does not shift.
     */
    private fun noMessage() {
        tvTrying.visibility = View.INVISIBLE
        tvError.visibility = View.INVISIBLE
    }

    private fun tryingMessage() {
        tvTrying.visibility = View.VISIBLE
        tvError.visibility = View.INVISIBLE
    }

    private fun errorMessage(message: String) {
        tvError.text = message
        tvTrying.visibility = View.INVISIBLE
        tvError.visibility = View.VISIBLE
    }

    /**
     * Null and any other Failure type are ignored. For Errors only the first detail is shown, and
     * an empty list marks the pin without any text.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> notify(R.string.failure_network_connection)
            is Failure.ServerError -> notify(failure.text ?: getString(R.string.failure_server_error))
            is Failure.Errors -> {
                pin.setError()
                val error = failure.errors.firstOrNull()
                error?.let {
                    errorMessage(it.detail)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the face screen started via showBFaceForResult
        if (requestCode == ProfileEditActivity.REQ_CODE) {
            (activity as? LoginFragment.LoginFragmentResult)?.onLoginResult(true)
        }
    }

}
