/*
 * Returns the Arch list for a series by passing Params.seriesId unchanged to
 * LibRepository.archesBySeriesId; an empty or unknown id goes through as is.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetArchsBySeriesId @Inject constructor(private val libRepository: LibRepository) : UseCase<List<Arch>, GetArchsBySeriesId.Params>() {

    override suspend fun run(params: Params) = libRepository.archesBySeriesId(params.seriesId)

    data class Params(val seriesId: String)
}
