/*
 * Passes the email from Params to the user repository's emailLogin and yields the resulting
 * EmailAuthModel through the UseCase contract.
 */
package digital.neuron.bubble.features.login.usecases

import digital.neuron.bubble.api.models.EmailAuthModel
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class EmailLogin @Inject constructor(private val repository: UserRepository) : UseCase<EmailAuthModel, EmailLogin.Params>() {

    override suspend fun run(params: Params) = repository.emailLogin(params.email)

    data class Params(val email: String)
}
