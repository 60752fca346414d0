/*
 * Order callback that passes the received order to handleCurrentOrder on the view model.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class OrderViewModelSelectCdekPvzCurrent(
    private val viewModel: OrderViewModel
) : (Order) -> Unit {

    override fun invoke(order: Order) {
        viewModel.handleCurrentOrder(order)
    }

}
