/*
 * Fetches recent query strings from the search repository, passing the optional query through
 * unchanged.
 */
package digital.neuron.bubble.features.search.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.SearchRepository
import javax.inject.Inject

class GetRecentUseCase @Inject constructor(
    val repository: SearchRepository
) : UseCase<List<String>, GetRecentUseCase.Params>() {

    override suspend fun run(params: Params) = repository.getRecentQueries(params.query)

    data class Params(val query: String?)
}
