/*
 * Use case that forwards filters plus paging values to ProductsRepository.favorites and returns
 * its result, an Int paired with a product list.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetFavorites @Inject constructor(
        private val productsRepository: ProductsRepository
) : UseCase<Pair<Int, List<Product>>, GetFavorites.Params>() {

    override suspend fun run(params: Params) = productsRepository.favorites(params.filters, params.pageNum, params.pageSize)

    /**
     * Paging defaults to pageNum 0 and pageSize 10, so Params(filters) calls favorites(filters, 0,
     * 10).
     */
    data class Params(val filters: Map<String, String>, val pageNum: Int = 0, val pageSize: Int = 10)
}
