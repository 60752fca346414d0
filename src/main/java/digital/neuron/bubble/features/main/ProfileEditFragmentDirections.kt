/*
 * Builds the argument-free navigation action from profile editing to the phone input screen; only
 * its companion is usable.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import digital.neuron.bubble.R

class ProfileEditFragmentDirections private constructor() {
  companion object {
    public fun actionProfileEditFragmentToPhoneInputFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ProfileEditFragment_to_PhoneInputFragment)
  }
}
