/*
 * Reports a user as logged in when the repository's bearer value is not blank.
 */
package digital.neuron.bubble.features.login

import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Authenticator @Inject constructor(val userRepository: UserRepository) {

    fun userLoggedIn() = !userRepository.getBearer().isBlank()

}
