/*
 * Posts a copy() of each loaded order to lastOrdersLive instead of the received instances.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class OrderViewModelLoadLastOrdersSuccess(
    private val viewModel: OrderViewModel
) : (List<Order>) -> Unit {

    override fun invoke(orders: List<Order>) {
        viewModel.lastOrdersLive.postValue(orders.map { it.copy() })
    }

}
