/*
 * For promo code failures, adjusts a 404 message and drops the code from the current order; every
 * failure then goes to the view model.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.features.products.usecases.DeletePromocodeOrder

internal class PromoCodeFailureHandler(private val viewModel: OrderViewModel) : ((Failure) -> Unit) {

    override fun invoke(fail: Failure) {
        if (fail is Failure.PromoCodeFailure) {
            val e = fail.errors.firstOrNull()
            // Only the first error is checked; an empty error list leaves it null.
            if (e?.code == "404") e?.detail = "Неправильно введен промокод"
            val order = viewModel.currentOrderLive.value
            if (order != null) viewModel.deletePromocodeOrder(DeletePromocodeOrder.Params(order), DeletePromoCodeResultHandler(viewModel))
        }
        viewModel.handleFail(fail)
    }
}
