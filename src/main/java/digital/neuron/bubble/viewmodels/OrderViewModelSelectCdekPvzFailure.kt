/*
 * Failure callback that forwards every failure to handleFail on the held view model.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class OrderViewModelSelectCdekPvzFailure(
    private val viewModel: OrderViewModel
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        viewModel.handleFail(failure)
    }

}
