/*
 * Sends one CartProduct to ProductsRepository.changeProductCountInBasket and returns the
 * repository's Either, a Failure or the updated Cart, as is.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.CartProduct
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class ChangeProductCountInBasket @Inject constructor(private val productsRepository: ProductsRepository) :
    UseCase<Cart, ChangeProductCountInBasket.Params>() {

    override suspend fun run(params: Params): Either<Failure, Cart> {
        return productsRepository.changeProductCountInBasket(params.product)
    }

    /**
     * Takes a CartProduct, unlike AddProductToBasket's Product; this use case computes no count
     * itself and forwards the object unchanged.
     */
    data class Params(val product: CartProduct)

}
