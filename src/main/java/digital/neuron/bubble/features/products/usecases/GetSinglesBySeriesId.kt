/*
 * Returns the SingleLib list for a series by passing Params.seriesId unchanged to
 * LibRepository.singlesBySeriesId; an empty or unknown id is forwarded rather than rejected here.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetSinglesBySeriesId @Inject constructor(private val libRepository: LibRepository) : UseCase<List<SingleLib>, GetSinglesBySeriesId.Params>() {

    override suspend fun run(params: Params) = libRepository.singlesBySeriesId(params.seriesId)

    data class Params(val seriesId: String)
}
