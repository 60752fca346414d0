/*
 * Ends a checkout by clearing the progress flag and passing the resulting order to the view model.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class CheckoutOrderHandler(private val viewModel: OrderViewModel) : (Order) -> Unit {
    override fun invoke(ord: Order) {
        viewModel.progressLive.value = false
        viewModel.handleCurrentOrder(ord)
    }
}
