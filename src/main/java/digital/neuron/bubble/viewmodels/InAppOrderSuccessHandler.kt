/*
 * Logs a successful in-app order creation, with the order id, to Firebase Analytics and posts the
 * success state for observers.
 */
package digital.neuron.bubble.viewmodels

import com.google.firebase.analytics.ktx.logEvent

import digital.neuron.bubble.data.Order

internal class InAppOrderSuccessHandler(private val viewModel: OrderViewModel) : ((Order) -> Unit) {

    override fun invoke(it: Order) {
        viewModel.firebaseAnalytics.logEvent("create_order_success") { param("creating_order_success", "creating success for orderId: ${it.id}") }
        viewModel.inAppOrderCreatingStateLive.postValue(OrderViewModel.InAppState.SUCCESS)
    }
}
