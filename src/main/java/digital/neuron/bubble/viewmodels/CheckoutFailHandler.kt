/*
 * Routes a checkout failure to the view model's common failure handling.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class CheckoutFailHandler(private val viewModel: OrderViewModel) : (Failure) -> Unit {
    override fun invoke(fail: Failure) {
        viewModel.handleFail(fail)
    }
}
