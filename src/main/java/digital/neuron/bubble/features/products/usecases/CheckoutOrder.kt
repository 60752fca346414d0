/*
 * Checks out an Order through OrdersRepository.checkoutOrder, passing the withoutPayment flag
 * along, and returns the Either of Failure or Order unchanged.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class CheckoutOrder @Inject constructor(private val ordersRepository: OrdersRepository) :
    UseCase<Order, CheckoutOrder.Params>() {

    override suspend fun run(params: Params): Either<Failure, Order> {
        return ordersRepository.checkoutOrder(params.order, params.withoutPayment)
    }

    /**
     * withoutPayment defaults to false, so Params(order) passes false unless the caller sets it to
     * true.
     */
    data class Params(val order: Order, val withoutPayment: Boolean = false)

}
