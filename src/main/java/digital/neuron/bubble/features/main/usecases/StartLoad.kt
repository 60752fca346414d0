/*
 * Asks the singles repository to start a load for an item within a series, returning a String, as
 * a suspending use case.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.SinglesRepository
import javax.inject.Inject

class StartLoad @Inject constructor(private val singleLibRepository: SinglesRepository) : UseCase<String, StartLoad.Params>() {
    override suspend fun run(params: Params) = singleLibRepository.startLoad(params.id, params.seriesId)

    /**
     * Both ids are required and have no defaults.
     */
    data class Params(val id: String, val seriesId: String)
}
