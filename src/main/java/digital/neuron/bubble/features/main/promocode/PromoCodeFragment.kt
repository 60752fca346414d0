/*
 * Lets the user type a promo code and submit it, then reports the outcome in dialogs or notices.
 * Typed text is upper-cased into the view model's promo code value, and the save button asks the
 * view model to check it. onCreate wires three view-model streams. Success lists the applied
 * products and clears the field. Loading toggles the progress indicator. Failure is mapped to a
 * message according to its type.
 */
package digital.neuron.bubble.features.main.promocode

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import digital.neuron.bubble.R
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.viewModel
import digital.neuron.bubble.core.platform.BaseFragment
import kotlinx.android.synthetic.main.fragment_profile_promo.*

class PromoCodeFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_profile_promo

    private lateinit var promoViewModel: PromoCodeVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        setHasOptionsMenu(true)
        promoViewModel = viewModel(viewModelFactory) {
            observe(onPromoApplied) {
                // Product names are joined with commas and no spaces, so products A and B give
                // "A,B". A null product list passes null into the format.
                val productsList = promoViewModel.productList?.map { p -> p.name }?.joinToString(",")
                val title = getString(R.string.all_success)
                val message = getString(R.string.promocode_library_applied, productsList)
                showAlert(message, title)
                promoCodeField.value = ""
            }
            observe(isLoading) {
                // Comparing with true treats a null value as not loading.
                if (it == true) showProgress() else hideProgress()
            }
            failureObserve(failure, ::handleFailure)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        promoCodeField.label = getString(R.string.promocode)
        // Each edit is upper-cased before it is stored, so the check always sees the upper-case
        // form.
        promoCodeField.onValueChanged = { promoViewModel.promoCode.value = it.toUpperCase() }
        btnSave?.setOnClickListener { onSavePromoClicked() }
    }

    private fun handleFailure(failure: Failure?) {
        // Network, server and auth failures become notices with a retry action, and a server
        // failure prefers its own text. Promo-code failures open a dialog with the default error
        // title.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
            is Failure.NotAuthError -> renderFailure(R.string.failure_not_auth_error)
            is Failure.PromoCodeTypeCartFailure -> {
                val message = getString(R.string.promocode_type_cart_error)
                showAlert(message)
            }
            is Failure.PromoCodeFailure -> {
                val message = getString(R.string.promocode_error)
                showAlert(message)
            }
            else -> {
                // Any remaining failure is treated as Failure.Errors, and only the detail of its
                // first entry is shown.
                showAlert((failure as Failure.Errors).errors.first().detail)
            }
        }
    }

    private fun onSavePromoClicked() {
        promoViewModel.checkPromoCode()
    }

    // Both overloads offer a refresh action that runs the same check as the save button, using the
    // current promo code value.
    private fun renderFailure(message: Int) {
        notifyWithAction(message, R.string.action_refresh) { onSavePromoClicked() }
    }

    private fun renderFailure(message: String) {
        notifyWithAction(message = message, actionText = R.string.action_refresh, action = { onSavePromoClicked() })
    }

    // The title defaults to the generic error string, and success passes its own. The dialog can't
    // be cancelled, so only OK closes it. The message is drawn in a fixed color through a
    // spannable.
    private fun showAlert(message: String, title: String = getString(R.string.all_error)) {
        AlertDialog.Builder(requireContext(), R.style.BubbleDialogTheme)
                .setTitle(title)
                .setMessage(spannable { color(Color.parseColor("#b3ffffff")) { message } })
                .setPositiveButton(android.R.string.ok) { _, _ -> }
                .setCancelable(false)
                .show()
    }
}
