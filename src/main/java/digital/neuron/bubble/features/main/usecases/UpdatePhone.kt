/*
 * Sends a new phone number, given as a plain String, to the user repository and returns the
 * resulting Phone model, as a suspending use case.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.api.models.Phone
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class UpdatePhone @Inject constructor(private val userRepository: UserRepository) : UseCase<Phone, UpdatePhone.Params>() {
    override suspend fun run(params: Params) = userRepository.updatePhone(params.phone)

    data class Params(val phone: String)
}
