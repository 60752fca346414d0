/*
 * Passes the id from Params to the user repository's updateAvatar and returns its String-typed
 * result through the UseCase contract.
 */
package digital.neuron.bubble.features.avatar.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class UpdateAvatarUseCase @Inject constructor(private val repository: UserRepository) : UseCase<String, UpdateAvatarUseCase.Params>() {

    override suspend fun run(params: Params) = repository.updateAvatar(params.id)

    data class Params(val id: String)
}
