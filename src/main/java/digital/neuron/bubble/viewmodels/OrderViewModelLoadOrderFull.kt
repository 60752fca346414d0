/*
 * Order callback that forwards each received order to the view model's handleCurrentOrderFull.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class OrderViewModelLoadOrderFull(
    private val viewModel: OrderViewModel
) : (Order) -> Unit {

    override fun invoke(order: Order) {
        viewModel.handleCurrentOrderFull(order)
    }

}
