/*
 * Fetches a list of SingleLib for a book id by handing Params.id straight to
 * LibRepository.bookDetails; run does no validation or mapping.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetBookById @Inject constructor(private val libRepository: LibRepository) : UseCase<List<SingleLib>, GetBookById.Params>() {

    override suspend fun run(params: Params) = libRepository.bookDetails(params.id)

    data class Params(val id: String)
}
