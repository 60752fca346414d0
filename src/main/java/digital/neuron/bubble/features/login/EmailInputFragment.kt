/*
 * Collects an email address, sends it for login and moves to the code input screen when the login
 * succeeds. onCreate sets up the view model and its observers before onActivityCreated wires the
 * views. Each text change gets a validity verdict from EmailFormattingTextWatcher, which switches
 * the Next button on or off. Next disables the input and calls loginViewModel.emailLogin. A result
 * reaches the emailLoginResult observer, and a failure reaches handleFailure; the paths that show
 * an error or navigate away switch the input back on.
 */
package digital.neuron.bubble.features.login

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import digital.neuron.bubble.R
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.exception.PointerError
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.fromHtml
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.viewmodels.LoginViewModel

class EmailInputFragment : BaseFragment() {

    override fun layoutId() = R.layout.fragment_email_input

    /**
     * Set in onCreate. The observers and the Next click handler all call it, so it must exist
     * before any view is wired.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        failureObserve(loginViewModel.failure, ::handleFailure)
        // On success the input that Next disabled is switched back on. Its current text is then
        // passed to the code screen under the key "email_number".
        observe(loginViewModel.emailLoginResult) {
            requireView().findViewById<TextInputEditText>(R.id.tietPhone)?.isEnabled = true
            val navController = Navigation.findNavController(requireView().findViewById<TextInputEditText>(R.id.tietPhone)!!)
            navController.navigate(
                R.id.codeInputFragment,
                Bundle().apply {
                    putString("email_number", requireView().findViewById<TextInputEditText>(R.id.tietPhone).text?.toString())
                }
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.agreementLabel).apply {
            text = getString(R.string.agreement_label).fromHtml()
            click {
                WebViewActivity.start(this@EmailInputFragment.context, WebViewActivity.Companion.TYPE.AGREEMENT)
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.tietPhone).apply {
            // Every edit clears the error set by a failure, and the watcher's verdict decides
            // whether Next can be pressed.
            addTextChangedListener(EmailFormattingTextWatcher { isValid ->
                requireView().findViewById<TextInputLayout>(R.id.tiLayout)?.isErrorEnabled = false
                requireView().findViewById<TextView>(R.id.btnNext)?.isEnabled = isValid
            })
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivBack)?.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }
        showSoftKeyboard(requireView().findViewById(R.id.tietPhone))
        requireView().findViewById<TextView>(R.id.btnNext)?.setOnClickListener {
            // A blank or whitespace-only text gives null, so the click then does nothing.
            val email = requireView().findViewById<TextInputEditText>(R.id.tietPhone)?.text?.takeIf { it.isNotBlank() }
            if (email != null) {
                Patterns.EMAIL_ADDRESS.matcher(email.toString()).matches()
                // The input stays disabled until a result, an Errors failure or a matching pointer
                // error switches it back on, so it cannot be edited while the request runs.
                requireView().findViewById<TextInputEditText>(R.id.tietPhone)?.isEnabled = false
                loginViewModel.emailLogin(email.toString())
            }
        }
    }

    private fun showSoftKeyboard(view: View) {
        if (view.requestFocus()) {
            // The safe cast and the nullable activity mean that a detached fragment or a missing
            // service just shows no keyboard.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * NetworkConnection and ServerError only show a message, and ServerError prefers the server's
     * own text. Errors shows the first error's title and detail on the layout, and an empty list
     * leaves the layout as it is.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> notify(R.string.failure_network_connection)
            is Failure.ServerError -> notify(failure.text ?: getString(R.string.failure_server_error))
            is Failure.Errors -> {
                requireView().findViewById<TextInputEditText>(R.id.tietPhone)?.isEnabled = true
                failure.errors.takeIf { it.isNotEmpty() }?.first()?.let { error ->
                    requireView().findViewById<TextInputLayout>(R.id.tiLayout)?.error =
                        error.title + " " + error.detail
                }
            }
            is Failure.PointerErrors -> {
                handlePointerErrors(failure.errors)
                // The value is reset to null after handling, and null matches no branch of this
                // when.
                loginViewModel.failure.value = null
            }
        }
    }

    private fun handlePointerErrors(error: List<PointerError>) {
        // Only errors whose source pointer contains "email" are shown. With several matches, the
        // last one's detail stays on the layout.
        error.forEach { pointerError ->
            if (pointerError.source.pointer.contains("email")) {
                requireView().findViewById<TextInputLayout>(R.id.tiLayout)?.error = pointerError.detail
                requireView().findViewById<TextInputEditText>(R.id.tietPhone)?.isEnabled = true

            }
        }
    }
}
