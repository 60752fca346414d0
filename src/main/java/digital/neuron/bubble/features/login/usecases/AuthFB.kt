/*
 * Passes the token from Params to the user repository's authFB and yields the resulting UserModel
 * through the UseCase contract.
 */
package digital.neuron.bubble.features.login.usecases

import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class AuthFB @Inject constructor(private val repository: UserRepository) : UseCase<UserModel, AuthFB.Params>() {

    override suspend fun run(params: Params) = repository.authFB(params.token)

    data class Params(val token: String)
}
