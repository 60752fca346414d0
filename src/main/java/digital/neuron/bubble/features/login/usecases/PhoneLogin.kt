/*
 * Use case that passes a phone number to UserRepository.phoneLogin and yields a PhoneModel, with
 * Params holding only that number.
 */
package digital.neuron.bubble.features.login.usecases

import digital.neuron.bubble.api.models.PhoneModel
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class PhoneLogin @Inject constructor(private val repository: UserRepository): UseCase<PhoneModel, PhoneLogin.Params>(){

    override suspend fun run(params: Params) = repository.phoneLogin(params.phone)

    data class Params(val phone: String)
}
