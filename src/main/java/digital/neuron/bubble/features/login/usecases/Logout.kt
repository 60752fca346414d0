/*
 * Use case that delegates to UserRepository.logout, taking UseCase.None as its parameter and
 * declaring UseCase.None as its output.
 */
package digital.neuron.bubble.features.login.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.interactor.UseCase.None
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class Logout @Inject constructor(private val repository: UserRepository) : UseCase<None, None>() {

    override suspend fun run(params: None)= repository.logout()
}
