/*
 * Injectable use case that forwards a product list and an optional promo id to
 * OrdersRepository.createOrder and returns the repository's Order result unchanged.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.data.PurchaseOrdersProduct
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class CreateOrder @Inject constructor(
        private val ordersRepository: OrdersRepository
) : UseCase<Order, CreateOrder.Params>() {

    override suspend fun run(params: Params) = ordersRepository.createOrder(params.products, params.promoId)

    /**
     * promoId may be null, and it is passed on to the repository as is.
     */
    data class Params(val products: List<PurchaseOrdersProduct>, val promoId: String?)
}
