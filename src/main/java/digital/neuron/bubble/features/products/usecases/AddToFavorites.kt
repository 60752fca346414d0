/*
 * Passes a list of products to ProductsRepository.addToFavorites in one call and returns the
 * repository's Either, a Failure or a product list, unaltered.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class AddToFavorites @Inject constructor(private val productsRepository: ProductsRepository) :
    UseCase<List<Product>, AddToFavorites.Params>() {

    override suspend fun run(params: Params): Either<Failure, List<Product>> {
        return productsRepository.addToFavorites(params.products)
    }

    /**
     * The whole list, including an empty one, is forwarded without filtering or removing
     * duplicates.
     */
    data class Params(val products: List<Product>)
}
