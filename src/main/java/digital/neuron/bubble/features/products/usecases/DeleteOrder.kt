/*
 * Injectable use case that passes an order id to OrdersRepository.deleteOrder and hands back the
 * repository's Order result as its own.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class DeleteOrder @Inject constructor(
        private val ordersRepository: OrdersRepository
) : UseCase<Order, DeleteOrder.Params>() {

    override suspend fun run(params: Params) = ordersRepository.deleteOrder(params.orderId)

    data class Params(val orderId: String)
}
