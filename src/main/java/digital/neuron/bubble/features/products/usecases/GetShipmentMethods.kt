/*
 * Wraps the order repository's shipment-method lookup as a use case, so a caller gets either a
 * Failure or the ShipmentMethod list for one place code and order id.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.ShipmentMethod
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class GetShipmentMethods @Inject constructor(
    private val ordersRepository: OrdersRepository
) : UseCase<List<ShipmentMethod>, GetShipmentMethods.Params>() {

    data class Params(
        val placeCode: String,
        val orderId: String
    )

    /**
     * Passes both ids straight through and returns the repository's Either unchanged, with no
     * checks of its own.
     */
    override suspend fun run(params: Params): Either<Failure, List<ShipmentMethod>> {
        return ordersRepository.shipmentMethods(params.placeCode, params.orderId)
    }
}
