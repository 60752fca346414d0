/*
 * Failure callback that hands every failure unchanged to the view model's handleFail.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class OrderViewModelLoadOrderRetryFailure(
    private val viewModel: OrderViewModel
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        viewModel.handleFail(failure)
    }

}
