/*
 * Wraps the product repository's removal of one CartProduct from the basket as a use case,
 * yielding either a Failure or a Cart.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.CartProduct
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class RemoveProductToBasket @Inject constructor(
    private val productsRepository: ProductsRepository
) :
    UseCase<Cart, RemoveProductToBasket.Params>() {

    data class Params(val product: CartProduct)

    /**
     * Delegates to removeProductFromBasket with the single product and returns its Either
     * unchanged, so the Cart comes from the repository.
     */
    override suspend fun run(params: Params): Either<Failure, Cart> {
        return productsRepository.removeProductFromBasket(params.product)
    }
}
