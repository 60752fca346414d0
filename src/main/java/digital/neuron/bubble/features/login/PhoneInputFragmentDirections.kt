/*
 * Navigation action from the phone input screen to the SMS input screen, exposed as argument-less
 * NavDirections.
 */
package digital.neuron.bubble.features.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import digital.neuron.bubble.R

class PhoneInputFragmentDirections private constructor() {
    companion object {
        fun actionPhoneInputFragmentToSMSInputFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_phoneInputFragment_to_SMSInputFragment)

    }
}
