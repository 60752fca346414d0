/*
 * Use case that hands an email address and a code to UserRepository.emailSession and yields a
 * UserModel, with Params bundling the two values.
 */
package digital.neuron.bubble.features.login.usecases

import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class EmailSession @Inject constructor(private val repository: UserRepository) :
    UseCase<UserModel, EmailSession.Params>() {

    override suspend fun run(params: Params) =
        repository.emailSession(params.email, params.code)

    data class Params(val email: String, val code: String)
}
