/*
 * Use case like GetNextSingle but with an extra archId: it passes seriesId, singleId and archId,
 * in that order, to LibRepository.nextSingleInArch and returns its SingleLib result.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetNextSingleInArch @Inject constructor(
        private val libRepository: LibRepository
) : UseCase<SingleLib, GetNextSingleInArch.Params>() {

    override suspend fun run(params: Params) = libRepository.nextSingleInArch(params.seriesId, params.singleId, params.archId)

    data class Params(val seriesId: String, val singleId: String, val archId: String)
}
