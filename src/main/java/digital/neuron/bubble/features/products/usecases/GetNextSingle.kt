/*
 * Use case that passes seriesId and singleId, in that order, to LibRepository.nextSingle and
 * returns the SingleLib result it gets back.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetNextSingle @Inject constructor(
        private val libRepository: LibRepository
) : UseCase<SingleLib, GetNextSingle.Params>() {

    override suspend fun run(params: Params) = libRepository.nextSingle(params.seriesId, params.singleId)

    data class Params(val seriesId: String, val singleId: String)
}
