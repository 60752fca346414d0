/*
 * Passes the local path from Params to the user repository's uploadAvatar and returns its
 * String-typed result through the UseCase contract.
 */
package digital.neuron.bubble.features.avatar.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class UploadAvatarUseCase @Inject constructor(private val repository: UserRepository) : UseCase<String, UploadAvatarUseCase.Params>() {

    override suspend fun run(params: Params) = repository.uploadAvatar(params.path)

    data class Params(val path: String)
}
