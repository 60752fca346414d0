/*
 * Use case that passes a whole Order to OrdersRepository.removePromocodeFromOrder and returns the
 * repository's Order result without change.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class DeletePromocodeOrder @Inject constructor(
        private val ordersRepository: OrdersRepository
) : UseCase<Order, DeletePromocodeOrder.Params>() {

    override suspend fun run(params: Params) = ordersRepository.removePromocodeFromOrder(params.order)

    /**
     * The complete Order object is needed here, not an id.
     */
    data class Params(val order: Order)
}
