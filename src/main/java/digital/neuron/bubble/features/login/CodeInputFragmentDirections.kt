/*
 * Holds generated navigation directions for the code-input screen, exposing one argument-free
 * action that moves to the main screen.
 */
package digital.neuron.bubble.features.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import digital.neuron.bubble.R

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class CodeInputFragmentDirections private constructor() {
  companion object {
    /**
     * @return A generated Directions
     */
    fun actionCodeInputFragmentToMainScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_codeInputFragment_to_mainScreen)
  }
}
