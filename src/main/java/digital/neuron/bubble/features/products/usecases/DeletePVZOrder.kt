/*
 * Use case that hands a whole Order to OrdersRepository.removePVZFromOrder and returns the Order
 * result it gets back, unchanged.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class DeletePVZOrder @Inject constructor(
        private val ordersRepository: OrdersRepository
) : UseCase<Order, DeletePVZOrder.Params>() {

    override suspend fun run(params: Params) = ordersRepository.removePVZFromOrder(params.order)

    /**
     * Takes the full Order object, not just its id.
     */
    data class Params(val order: Order)
}
