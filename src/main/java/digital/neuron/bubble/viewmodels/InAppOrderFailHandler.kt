/*
 * Logs a failed in-app order creation to Firebase Analytics and sets the in-app creation state to
 * failure.
 */
package digital.neuron.bubble.viewmodels

import com.google.firebase.analytics.ktx.logEvent

import digital.neuron.bubble.core.exception.Failure

internal class InAppOrderFailHandler(private val viewModel: OrderViewModel) : ((Failure) -> Unit) {

    override fun invoke(fail: Failure) {

        viewModel.firebaseAnalytics.logEvent("create_order_fail") {
            param("creating_order_error", "creating fail: $fail")
        }
        // Both branches post FAILURE; only failures that are not Failure.Errors also go through
        // the general failure handling.
        if (fail is Failure.Errors) {
            viewModel.inAppOrderCreatingStateLive.postValue(OrderViewModel.InAppState.FAILURE)
        } else {
            viewModel.inAppOrderCreatingStateLive.postValue(OrderViewModel.InAppState.FAILURE)
            viewModel.handleFail(fail)
        }
    }
}
