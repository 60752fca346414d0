/*
 * Use case that passes a phone number and a code to UserRepository.phoneSession and yields a
 * UserModel, with Params bundling the two values.
 */
package digital.neuron.bubble.features.login.usecases

import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class PhoneSession @Inject constructor(private val repository: UserRepository) : UseCase<UserModel, PhoneSession.Params>() {

    override suspend fun run(params: Params) = repository.phoneSession(params.phone, params.code)

    data class Params(val phone: String, val code: String)
}
