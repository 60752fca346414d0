/*
 * Fetches one page of authors from PersonRepository.getAuthors, optionally filtered by name and
 * role, and returns the list of Person or a Failure.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.repositories.PersonRepository
import javax.inject.Inject

class GetAuthors @Inject constructor(
        private val personRepository: PersonRepository
) : UseCase<List<Person>, GetAuthors.Params>() {
    override suspend fun run(params: Params): Either<Failure, List<Person>> {
        return personRepository.getAuthors(params.filterName, params.filterRole, params.pageNumber, params.pageSize, params.include)
    }

    /**
     * By default this asks for page 0 with 10 items and includes "imageEntity"; every field goes
     * to getAuthors by position in this order.
     */
    data class Params(val filterName: String? = null, val filterRole: String? = null, val pageNumber: Int = 0, val pageSize: Int = 10, val include: String = "imageEntity")
}
