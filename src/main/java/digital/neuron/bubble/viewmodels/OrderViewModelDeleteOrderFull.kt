/*
 * Wraps the view model as an order callback that passes each order to handleCurrentOrderFull.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class OrderViewModelDeleteOrderFull(
    private val viewModel: OrderViewModel
) : (Order) -> Unit {

    override fun invoke(order: Order) {
        viewModel.handleCurrentOrderFull(order)
    }

}
