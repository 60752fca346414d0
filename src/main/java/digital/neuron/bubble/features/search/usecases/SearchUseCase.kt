/*
 * Runs a paged product search by passing query, page number and page size straight to the search
 * repository.
 */
package digital.neuron.bubble.features.search.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.ProductsEntity
import digital.neuron.bubble.repositories.SearchRepository
import javax.inject.Inject

class SearchUseCase @Inject constructor(
    val repository: SearchRepository
) : UseCase<List<ProductsEntity>, SearchUseCase.Params>() {

    override suspend fun run(params: Params) = repository.search(params.query, params.pageNum, params.pageSize)

    data class Params(val query: String, val pageNum: Int, val pageSize: Int)
}
