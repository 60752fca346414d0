/*
 * Adds a Product to the basket by passing it to ProductsRepository.addProductToBasket and
 * returning that call's Either unchanged, so the result is a Failure or the resulting Cart.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class AddProductToBasket @Inject constructor(private val productsRepository: ProductsRepository) :
    UseCase<Cart, AddProductToBasket.Params>() {

    override suspend fun run(params: Params): Either<Failure, Cart> {
        return productsRepository.addProductToBasket(params.product)
    }

    /**
     * Wraps the single product so it fits the UseCase's one-parameter shape.
     */
    data class Params(val product: Product)
}
