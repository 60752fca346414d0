/*
 * Asks the person repository for all characters under the nodeId given in Params and returns them
 * as a list of Person.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.repositories.PersonRepository
import javax.inject.Inject

class GetAllCharacters @Inject constructor(private val personRepository: PersonRepository) : UseCase<List<Person>, GetAllCharacters.Params>() {

    override suspend fun run(params: Params) = personRepository.getAllCharacters(params.nodeId)

    data class Params(val nodeId: String)
}
