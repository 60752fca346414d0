/*
 * A use case that asks LibRepository for the single following a given one within a book,
 * forwarding the three ids from Params unchanged.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetNextSingleInBook @Inject constructor(
    private val libRepository: LibRepository
) : UseCase<SingleLib, GetNextSingleInBook.Params>() {

    /**
     * All three ids are required, none has a default.
     */
    data class Params(
        val seriesId: String,
        val singleId: String,
        val bookId: String
    )

    public override suspend fun run(params: Params) =
        libRepository.nextSingleInBook(params.seriesId, params.singleId, params.bookId)
}
