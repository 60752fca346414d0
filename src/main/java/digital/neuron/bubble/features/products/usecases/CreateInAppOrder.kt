/*
 * Creates an order for an in-app purchase by passing a Product, a Play Billing Purchase and an
 * optional previous id to OrdersRepository.createInAppOrder, and returns its Either of Failure or
 * Order.
 */
package digital.neuron.bubble.features.products.usecases

import com.android.billingclient.api.Purchase
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class CreateInAppOrder @Inject constructor(private val ordersRepository: OrdersRepository) :
    UseCase<Order, CreateInAppOrder.Params>() {

    override suspend fun run(params: Params): Either<Failure, Order> {
        // The repository takes its arguments in the order product, transactionDetails,
        // prevSingleId, which differs from the order the fields are declared in Params.
        return ordersRepository.createInAppOrder(params.product, params.transactionDetails, params.prevSingleId)
    }

    /**
     * product and transactionDetails are nullable but have no defaults, so both must be supplied,
     * while prevSingleId may be omitted and null is then forwarded; because transactionDetails
     * comes after a defaulted parameter, callers who skip prevSingleId must name it.
     */
    data class Params(val product: Product?, val prevSingleId: String? = null, val transactionDetails: Purchase?)

}
