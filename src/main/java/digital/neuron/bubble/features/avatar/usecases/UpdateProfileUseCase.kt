/*
 * Sends the UserRepository.UserLocal wrapped in Params to the repository's profile update and
 * returns the repository's Either, a Failure or a UserLocal, as it is, with no extra steps.
 */
package digital.neuron.bubble.features.avatar.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class UpdateProfileUseCase @Inject constructor(private val repository: UserRepository): UseCase<UserRepository.UserLocal, UpdateProfileUseCase.Params>() {

    data class Params(val user: UserRepository.UserLocal)

    override suspend fun run(params: Params): Either<Failure, UserRepository.UserLocal> =
        repository.updateProfile(params.user)
}
