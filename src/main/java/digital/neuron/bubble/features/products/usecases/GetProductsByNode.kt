/*
 * A use case that fetches one page of products under a node from ProductsRepository, returning the
 * repository's Pair of an Int and the product list as is.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.common.enums.Sorting
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetProductsByNode @Inject constructor(
    private val productsRepository: ProductsRepository
) : UseCase<Pair<Int, List<Product>>, GetProductsByNode.Params>() {

    /**
     * Unless set, paging starts at page 0 with 10 items sorted by Sorting.POPULAR, while filters
     * must always be given, possibly empty.
     */
    data class Params(
        val nodeId: String,
        val isDigital: Boolean,
        val isEnglishContent: Boolean,
        val filters: Map<String, String>,
        val pageNum: Int = 0,
        val pageSize: Int = 10,
        val sorting: Sorting = Sorting.POPULAR
    )

    /**
     * The arguments are positional, so their order must keep matching productsByNode's parameter
     * order.
     */
    public override suspend fun run(params: Params) =
        productsRepository.productsByNode(
            params.nodeId,
            params.isDigital,
            params.isEnglishContent,
            params.filters,
            params.pageNum,
            params.pageSize,
            params.sorting
        )
}
