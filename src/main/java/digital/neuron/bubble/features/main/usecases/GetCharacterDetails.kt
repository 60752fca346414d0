/*
 * Fetches one character's full record from the person repository by id, as a suspending use case
 * whose run passes both parameters through unchanged.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.repositories.PersonRepository
import javax.inject.Inject

class GetCharacterDetails @Inject constructor(private val personRepository: PersonRepository) : UseCase<Person, GetCharacterDetails.Params>() {
    override suspend fun run(params: Params) = personRepository.getCharacterDetails(params.id, params.include)

    /**
     * By default include requests related images, skills, series, enemies and friends, including
     * nested paths such as enemies.image and friends.series.
     */
    data class Params(val id: String, val include: String = "imageEntity,image,background,skills,series,enemies,enemies.image,enemies.series,friends,friends.image,friends.series")
}
