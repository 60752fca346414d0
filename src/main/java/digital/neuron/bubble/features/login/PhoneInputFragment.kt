/*
 * Collects a phone number, checks it with libphonenumber against the device's default region, and
 * sends it in E.164 form to LoginViewModel, either as a login or, when the arguments contain
 * CONFIRM_NUMBER, as a phone update. onCreate injects dependencies, gets the view model and
 * subscribes to its failure and to the result LiveData for the current mode. A result in either
 * mode navigates to the SMS input screen. onActivityCreated wires the views, and the formatting
 * watcher drives the field hint and the Next button. The phone field is disabled while a request
 * runs and is re-enabled by the login result and the failure handlers.
 */
package digital.neuron.bubble.features.login

import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.PhoneNumberUtil
import digital.neuron.bubble.R
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.exception.PointerError
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.fromHtml
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.viewmodels.LoginViewModel
import java.util.Locale

class PhoneInputFragment : BaseFragment() {
    companion object {
        /**
         * Argument key whose presence switches the screen to update mode; the same key carries the
         * number on to the SMS screen in that mode.
         */
        const val CONFIRM_NUMBER = "confirm_number"
    }

    override fun layoutId(): Int = R.layout.fragment_phone_input
    /**
     * Assigned at the end of onCreate, so the click handler set up in onActivityCreated depends on
     * onCreate having run first.
     */
    private lateinit var loginViewModel: LoginViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before viewModelFactory is read just below.
        appComponent.inject(this)
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(LoginViewModel::class.java).apply {
            this@PhoneInputFragment.failureObserve(this.failure) {
                handleFailure(it)
            }
            // Only one result stream is observed per mode, so a login result is ignored in update
            // mode and the other way round.
            if (arguments?.containsKey(CONFIRM_NUMBER) == true) {
                this@PhoneInputFragment.observe(this.updatePhoneState) { phone ->
                    // Only a number that is not confirmed yet goes on to the SMS step
                    if (phone != null && phone.confirmed != true) {
                        Navigation.findNavController(requireView().findViewById(R.id.tietPhone)).navigate(
                            R.id.SMSInputFragment,
                            bundleOf(CONFIRM_NUMBER to phone.number)
                        )
                    }
                }
            } else {
                // Re-enables the field that was disabled on submit, then passes the number under
                // "phone_number"; a null result puts null in the bundle.
                this@PhoneInputFragment.observe(this.phoneLoginResult) {
                    requireView().findViewById<TextInputEditText>(R.id.tietPhone).isEnabled = true
                    Navigation.findNavController(requireView().findViewById(R.id.tietPhone))
                        .navigate(
                            R.id.SMSInputFragment,
                            bundleOf("phone_number" to it?.number)
                        )
                }
            }

            this@PhoneInputFragment.loginViewModel = this
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.agreementLabel).text =
            getString(R.string.agreement_label).fromHtml()
        this@PhoneInputFragment.requireView().findViewById<TextView>(R.id.agreementLabel).click {
            WebViewActivity.start(
                context,
                WebViewActivity.Companion.TYPE.AGREEMENT
            )
        }

        // The watcher reports the detected country name, which becomes the hint, and whether the
        // number is valid. Any shown error is cleared, and Next is enabled only for a valid
        // number.
        requireView().findViewById<TextInputEditText>(R.id.tietPhone).addTextChangedListener(
            PhoneNumberFormattingTextWatcher(onCountry = { it, valid ->
                requireView().findViewById<TextInputLayout>(R.id.tiLayout).hint = it
                requireView().findViewById<TextInputLayout>(R.id.tiLayout).isErrorEnabled = false
                requireView().findViewById<TextView>(R.id.btnNext).isEnabled = valid
            })
        )

        // In update mode the back arrow is hidden, but the listener below is still attached.
        if (arguments?.containsKey(CONFIRM_NUMBER) == true)
            requireView().findViewById<View>(R.id.ivBack).invisible()
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }

        showSoftKeyboard(requireView().findViewById<TextInputEditText>(R.id.tietPhone))

        requireView().findViewById<TextView>(R.id.btnNext).setOnClickListener {
            // Null or blank text makes the click do nothing.
            requireView().findViewById<TextInputEditText>(R.id.tietPhone).text?.takeUnless { it.isBlank() }?.let { number ->
                val parsedNumberByCountry = try {
                    PhoneNumberUtil.getInstance()
                        .parseAndKeepRawInput(number.toString(), Locale.getDefault().country)
                } catch (e: Exception) {
                    null
                }

                if (parsedNumberByCountry != null && PhoneNumberUtil.getInstance()
                        .isValidNumber(parsedNumberByCountry)
                ) {

                    // Formats the parsed number in E.164 with a leading "+". A raw
                    // input of "+44 20 7946 0958" becomes "+442079460958".
                    val cleanedNumber = PhoneNumberUtil.getInstance()
                        .format(parsedNumberByCountry, PhoneNumberUtil.PhoneNumberFormat.E164)

                    // Blocks edits while the request runs. The login result and each failure
                    // branch turn it back on.
                    requireView().findViewById<TextInputEditText>(R.id.tietPhone).isEnabled = false

                    // The mode is read again from the arguments so it matches the observer chosen
                    // in onCreate.
                    if (arguments?.containsKey(CONFIRM_NUMBER) == true) {
                        loginViewModel.updatePhone(cleanedNumber)
                    } else {
                        loginViewModel.phoneLogin(cleanedNumber)
                    }
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.tiLayout).error =
                        getString(R.string.invalid_number)
                }
            }
        }
    }

    private fun showSoftKeyboard(view: View) {
        // The keyboard is requested only if the view actually gained focus; without an attached
        // activity the safe cast yields null and nothing is shown.
        if (view.requestFocus()) {
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * A null failure or any other subtype matches no branch and is ignored.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> {
                requireView().findViewById<TextInputEditText>(R.id.tietPhone).isEnabled = true
                notify(R.string.failure_network_connection)
            }
            is Failure.ServerError -> {
                requireView().findViewById<TextInputEditText>(R.id.tietPhone).isEnabled = true
                notify(
                    failure.text ?: getString(R.string.failure_server_error)
                )
            }
            is Failure.Errors -> {
                requireView().findViewById<TextInputEditText>(R.id.tietPhone).isEnabled = true
                // Only the first error is shown, as its title and detail joined by a space.
                if (failure.errors.isNotEmpty())
                    failure.errors.first()
                        .let { error -> requireView().findViewById<TextInputLayout>(R.id.tiLayout).error = "${error.title} ${error.detail}" }
            }
            is Failure.PointerErrors -> {
                handlePointerErrors(failure.errors)
                requireView().findViewById<TextInputEditText>(R.id.tietPhone).isEnabled = true
                // The generic toast appears only when no pointer error targeted the number field,
                // so a field error and a toast are never both shown.
                if (failure.errors.none { it.source.pointer.contains("number") })
                    notify(R.string.failure_server_error)
                // Clears the stored failure; a null value matches no branch of this when.
                this.loginViewModel.failure.value = null
            }
        }
    }

    /**
     * Errors with other pointers fall through the when without effect.
     */
    private fun handlePointerErrors(error: List<PointerError>) = error.forEach { pointerError ->
        when {
            // Only errors whose pointer mentions "number" are shown on the field.
            pointerError.source.pointer.contains("number") -> {
                requireView().findViewById<TextInputLayout>(R.id.tiLayout).error =
                    pointerError.detail
                requireView().findViewById<TextInputEditText>(R.id.tietPhone).isEnabled = true
            }
        }
    }
}
