/*
 * Loads a page of characters from the person repository as a suspending use case, with run
 * forwarding filter, page number, page size and include unchanged.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.repositories.PersonRepository
import javax.inject.Inject

class GetCharacters @Inject constructor(private val personRepository: PersonRepository) : UseCase<List<Person>, GetCharacters.Params>() {

    override suspend fun run(params: Params) = personRepository.getCharacters(params.filter, params.pageNumber, params.pageSize, params.include)

    /**
     * With the defaults, a call asks for page 0 of size 10 with a null filter and only imageEntity
     * included.
     */
    data class Params(val filter: String? = null, val pageNumber: Int = 0, val pageSize: Int = 10, val include: String = "imageEntity")
}
