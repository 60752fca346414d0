/*
 * Use case that returns the UserRepository.UserLocal produced by repository.getUser, taking
 * UseCase.None because it needs no input.
 */
package digital.neuron.bubble.features.login.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.interactor.UseCase.None
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.repositories.UserRepository.UserLocal
import javax.inject.Inject

class GetUser @Inject constructor(private val repository: UserRepository) :
        UseCase<UserLocal, None>() {

   override suspend fun run(params: None) = repository.getUser()
}
