/*
 * Builds the navigation action from SMS input to the profile edit screen; the private constructor
 * leaves only this companion factory.
 */
package digital.neuron.bubble.features.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import digital.neuron.bubble.R

class SMSInputFragmentDirections private constructor() {
    companion object {
        fun actionSMSInputFragmentToProfileEditScreen(): NavDirections =
            ActionOnlyNavDirections(R.id.action_SMSInputFragment_to_profileEditScreen)
    }
}
