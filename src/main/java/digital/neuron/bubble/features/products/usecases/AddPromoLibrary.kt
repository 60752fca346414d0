/*
 * Sends a promo code to ProductsRepository.addPromoLibrary and returns its Either of Failure or
 * product list as is; the field named ordersRepository holds a ProductsRepository.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class AddPromoLibrary @Inject constructor(private val ordersRepository: ProductsRepository) :
    UseCase<List<Product>, AddPromoLibrary.Params>() {

    override suspend fun run(params: Params): Either<Failure, List<Product>> {
        return ordersRepository.addPromoLibrary(params.promoCode)
    }

    /**
     * promoCode is nullable and is forwarded without a null or blank check, so empty input is left
     * to the repository.
     */
    data class Params(val promoCode: String?)
}
