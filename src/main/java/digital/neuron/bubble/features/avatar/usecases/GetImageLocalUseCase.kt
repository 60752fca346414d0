/*
 * Use case with no parameters that returns whatever repository.getImage() produces, a Failure or a
 * list of UserMedia, passing the Either through with no mapping or filtering.
 */
package digital.neuron.bubble.features.avatar.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.interactor.UseCase.None
import digital.neuron.bubble.features.avatar.data.UserMedia
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class GetImageLocalUseCase @Inject constructor(private val repository: UserRepository): UseCase<List<UserMedia>, None>() {

    override suspend fun run(params: None): Either<Failure, List<UserMedia>> = repository.getImage()
}
