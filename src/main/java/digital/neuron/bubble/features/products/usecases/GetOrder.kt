/*
 * A use case that loads one Order from OrdersRepository by id, forwarding Params without checks of
 * its own.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class GetOrder @Inject constructor(
    private val ordersRepository: OrdersRepository
) : UseCase<Order, GetOrder.Params>() {

    /**
     * isFull is false whenever a caller omits it.
     */
    data class Params(
        val id: String,
        val isFull: Boolean = false
    )

    public override suspend fun run(params: Params) =
        ordersRepository.order(params.id, params.isFull)
}
