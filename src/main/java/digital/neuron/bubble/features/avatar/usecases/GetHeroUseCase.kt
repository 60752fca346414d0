/*
 * Use case that takes no parameters (None) and returns, without changes, the repository's remote
 * hero result: either a Failure or the list of UserMedia the repository delivers.
 */
package digital.neuron.bubble.features.avatar.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.interactor.UseCase.None
import digital.neuron.bubble.features.avatar.data.UserMedia
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class GetHeroUseCase @Inject constructor(private val repository: UserRepository): UseCase<List<UserMedia>, None>() {

    override suspend fun run(params: None): Either<Failure, List<UserMedia>> = repository.getHeroRemote()
}
