/*
 * Use case that hands an Order to OrdersRepository.createInvoice and returns the repository's
 * Order result unchanged, with no processing of its own.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class GetInvoice @Inject constructor(
    private val ordersRepository: OrdersRepository
) : UseCase<Order, GetInvoice.Params>() {

    override suspend fun run(params: Params) = ordersRepository.createInvoice(params.order)

    data class Params(val order: Order)
}
