/*
 * Exposes a paged place search from the order repository as a use case whose result is either a
 * Failure or a list of Place.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Place
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class LoadPlace @Inject constructor(
    private val ordersRepository: OrdersRepository
) : UseCase<List<Place>, LoadPlace.Params>() {

    /**
     * The defaults (empty query, page 0, size 10) make Params() alone a complete request, and they
     * go to loadPlace in that same order.
     */
    data class Params(
        val query: String = "",
        val page: Int = 0,
        val size: Int = 10
    )

    override suspend fun run(params: Params): Either<Failure, List<Place>> {
        return ordersRepository.loadPlace(
            params.query,
            params.page,
            params.size
        )
    }
}
