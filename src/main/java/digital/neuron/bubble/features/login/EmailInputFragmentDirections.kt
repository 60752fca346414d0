/*
 * Gives the argument-free NavDirections for the step from email input to code input.
 */
package digital.neuron.bubble.features.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import digital.neuron.bubble.R

class EmailInputFragmentDirections private constructor() {
  companion object {
    fun actionEmailInputFragmentToCodeInputFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailInputFragment_to_codeInputFragment)
  }
}
