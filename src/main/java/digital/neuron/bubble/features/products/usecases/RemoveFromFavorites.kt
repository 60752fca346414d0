/*
 * Wraps the product repository's removal of products from favorites as a use case; the caller
 * passes the products and gets back either a Failure or a list of Product.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class RemoveFromFavorites @Inject constructor(
    private val productsRepository: ProductsRepository
) :
    UseCase<List<Product>, RemoveFromFavorites.Params>() {

    /**
     * Nothing here rejects an empty or duplicate list; the whole list goes to the repository in
     * one call.
     */
    data class Params(val products: List<Product>)

    override suspend fun run(params: Params): Either<Failure, List<Product>> {
        return productsRepository.removeFromFavorites(params.products)
    }
}
