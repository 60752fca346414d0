/*
 * Passes the email and password carried in Params to the repository's profile merge and returns
 * its Either result, a Failure or a String, exactly as the repository produced it.
 */
package digital.neuron.bubble.features.avatar.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class MergeProfileUseCase @Inject constructor(private val repository: UserRepository): UseCase<String, MergeProfileUseCase.Params>() {

    data class Params(val email: String, val pwd: String)

    override suspend fun run(params: Params): Either<Failure, String> = repository.mergeProfile(params.email, params.pwd)
}
