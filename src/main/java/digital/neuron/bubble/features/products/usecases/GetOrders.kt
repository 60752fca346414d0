/*
 * A use case that fetches one page of orders from OrdersRepository and returns them as a
 * List<Order>.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class GetOrders @Inject constructor(
    private val ordersRepository: OrdersRepository
) : UseCase<List<Order>, GetOrders.Params>() {

    /**
     * page starts at 0 by default, and a null pageSize is forwarded unchanged.
     */
    data class Params(
        val page: Int = 0,
        val pageSize: Int? = null
    )

    public override suspend fun run(params: Params) =
        ordersRepository.orders(params.page, params.pageSize)
}
