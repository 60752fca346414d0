/*
 * Returns the BookLib list for a series by passing Params.seriesId unchanged to
 * LibRepository.booksBySeriesId; an empty id is not rejected here but forwarded as is.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.BookLib
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetBooksBySeriesId @Inject constructor(private val libRepository: LibRepository) : UseCase<List<BookLib>, GetBooksBySeriesId.Params>() {

    override suspend fun run(params: Params) = libRepository.booksBySeriesId(params.seriesId)

    data class Params(val seriesId: String)
}
