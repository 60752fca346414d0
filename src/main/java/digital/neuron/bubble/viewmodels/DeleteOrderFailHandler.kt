/*
 * Passes a failure from deleting an order on to the view model's failure handling.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class DeleteOrderFailHandler(private val viewModel: OrderViewModel) : ((Failure) -> Unit) {

    override fun invoke(fail: Failure) {
        viewModel.handleFail(fail)
    }
}
