/*
 * Forwards any failure from a change-order call straight to the view model's shared failure
 * handling.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class ChangeOrderFailHandler(private val viewModel: OrderViewModel) : ((Failure) -> Unit) {

    override fun invoke(fail: Failure) {
        viewModel.handleFail(fail)
    }
}
