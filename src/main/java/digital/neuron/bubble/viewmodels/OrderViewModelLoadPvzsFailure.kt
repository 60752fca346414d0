/*
 * Failure callback passing each failure straight to the view model's handleFail method.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class OrderViewModelLoadPvzsFailure(
    private val viewModel: OrderViewModel
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        viewModel.handleFail(failure)
    }

}
