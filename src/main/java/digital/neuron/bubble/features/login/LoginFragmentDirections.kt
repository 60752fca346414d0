/*
 * Navigation actions from the login screen to the phone or email input screens, each given only as
 * an action id with no arguments; the private constructor leaves the companion functions as the
 * sole entry point.
 */
package digital.neuron.bubble.features.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import digital.neuron.bubble.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToPhoneInputFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_phoneInputFragment)

        fun actionLoginFragmentToEmailInputFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_emailInputFragment)

    }
}
