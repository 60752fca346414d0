/*
 * Runs UserRepository.confirmEmail as a UseCase that takes no input, so callers get back the
 * repository's Either of Failure or Unit unchanged.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class ConfirmEmailUseCase @Inject constructor(
        private val userRepository: UserRepository) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Either<Failure, Unit> {
        return userRepository.confirmEmail()
    }
}
