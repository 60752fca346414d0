/*
 * Fetches a single SingleLib, not a list, for an id by handing Params.id straight to
 * LibRepository.singleDetails; run adds no checks of its own.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetSingleDetails @Inject constructor(private val libRepository: LibRepository) : UseCase<SingleLib, GetSingleDetails.Params>() {

    override suspend fun run(params: Params) = libRepository.singleDetails(params.id)

    data class Params(val id: String)
}
