/*
 * After an order is created, clears the progress flag and makes that order current in the view
 * model.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class CreateOrderSuccessHandler(private val viewModel: OrderViewModel) : (Order) -> Unit {

    override fun invoke(it: Order) {
        viewModel.progressLive.value = false
        viewModel.handleCurrentOrder(it)
    }
}
