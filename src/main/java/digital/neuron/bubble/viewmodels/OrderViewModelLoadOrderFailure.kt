/*
 * Adapts the view model into a Failure callback that hands every failure to handleFail.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class OrderViewModelLoadOrderFailure(
    private val viewModel: OrderViewModel
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        viewModel.handleFail(failure)
    }

}
