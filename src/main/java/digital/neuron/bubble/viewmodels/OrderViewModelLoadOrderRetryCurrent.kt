/*
 * Order callback that hands each received order to the view model's handleCurrentOrder.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class OrderViewModelLoadOrderRetryCurrent(
    private val viewModel: OrderViewModel
) : (Order) -> Unit {

    override fun invoke(order: Order) {
        viewModel.handleCurrentOrder(order)
    }

}
