/*
 * Checks a promo code against the cart through ProductsRepository.promoCartCheck and returns its
 * Either of Failure or CartEntity unchanged; the ordersRepository field holds a
 * ProductsRepository.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.CartEntity
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class CheckPromoCart @Inject constructor(private val ordersRepository: ProductsRepository) :
    UseCase<CartEntity, CheckPromoCart.Params>() {

    override suspend fun run(params: Params): Either<Failure, CartEntity> {
        return ordersRepository.promoCartCheck(params.promoCode)
    }

    /**
     * Nullable and forwarded unchecked, so a null code reaches the repository.
     */
    data class Params(val promoCode: String?)
}
