/*
 * Passes the token from Params to the user repository's authInst and yields the resulting
 * UserModel through the UseCase contract.
 */
package digital.neuron.bubble.features.login.usecases

import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class AuthInst @Inject constructor(private val repository: UserRepository) : UseCase<UserModel, AuthInst.Params>() {

    override suspend fun run(params: Params) = repository.authInst(params.token)

    data class Params(val token: String)
}
