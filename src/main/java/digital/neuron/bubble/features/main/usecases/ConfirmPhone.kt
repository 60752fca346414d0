/*
 * Confirms a new phone number by passing the number and its confirmation code to
 * UserRepository.confirmNewPhone, and returns the updated Phone or a Failure.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.api.models.Phone
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class ConfirmPhone @Inject constructor(
        private val userRepository: UserRepository
) : UseCase<Phone, ConfirmPhone.Params>() {

    /**
     * Both values go to confirmNewPhone unchanged, phone first and code second.
     */
    data class Params(val phone: String, val code: String)

    override suspend fun run(params: Params): Either<Failure, Phone> {
        return userRepository.confirmNewPhone(params.phone, params.code)
    }
}
