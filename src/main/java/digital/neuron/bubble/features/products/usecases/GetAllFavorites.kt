/*
 * Use case that forwards a string-to-string filter map to ProductsRepository.allFavorites and
 * returns its product list; unlike GetFavorites, it passes no page number or page size.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetAllFavorites @Inject constructor(
        private val productsRepository: ProductsRepository
) : UseCase<List<Product>, GetAllFavorites.Params>() {

    override suspend fun run(params: Params) = productsRepository.allFavorites(params.filters)

    data class Params(val filters: Map<String, String>)
}
