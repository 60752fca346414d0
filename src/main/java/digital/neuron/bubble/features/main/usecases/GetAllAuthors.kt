/*
 * Loads every author under one catalog node from PersonRepository.getAllAuthors, with an optional
 * filter, and returns the list of Person or a Failure.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.repositories.PersonRepository
import javax.inject.Inject

class GetAllAuthors @Inject constructor(
    private val personRepository: PersonRepository
) : UseCase<List<Person>, GetAllAuthors.Params>() {
    override suspend fun run(params: Params): Either<Failure, List<Person>> {
        return personRepository.getAllAuthors(
            params.nodeId,
            params.filter
        )
    }

    /**
     * Only nodeId is required; filter defaults to null and is passed on as it is.
     */
    data class Params(
        val nodeId: String,
        val filter: String? = null
    )
}
