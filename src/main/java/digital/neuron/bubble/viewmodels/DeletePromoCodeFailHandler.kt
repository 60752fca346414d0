/*
 * Forwards a failure from removing a promo code to the view model's failure handling.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class DeletePromoCodeFailHandler(private val viewModel: OrderViewModel) : (Failure) -> Unit {

    override fun invoke(fail: Failure) {
        viewModel.handleFail(fail)
    }
}
