/*
 * Forwards an Order to OrdersRepository.changeOrder and returns its Either of Failure or Order
 * unchanged; nothing here validates the order or maps the result.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class ChangeOrder @Inject constructor(private val ordersRepository: OrdersRepository) :
    UseCase<Order, ChangeOrder.Params>() {

    override suspend fun run(params: Params): Either<Failure, Order> {
        return ordersRepository.changeOrder(params.order)
    }

    data class Params(val order: Order)
}
