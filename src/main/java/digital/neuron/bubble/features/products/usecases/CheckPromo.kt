/*
 * Checks a PromoCode through OrdersRepository.promoCheck and returns its Either, a Failure or a
 * PromoCode, without reading the result.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.PromoCode
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class CheckPromo @Inject constructor(private val ordersRepository: OrdersRepository) :
    UseCase<PromoCode, CheckPromo.Params>() {

    override suspend fun run(params: Params): Either<Failure, PromoCode> {
        return ordersRepository.promoCheck(params.promoCode)
    }

    /**
     * Unlike CheckPromoCart, the code arrives as a non-null PromoCode object rather than a
     * nullable String.
     */
    data class Params(val promoCode: PromoCode)
}
