/*
 * Builds the navigation request for the camera screen's next_action. The bFace flag goes into the
 * arguments Bundle under the same key that the argument classes read.
 */
package digital.neuron.bubble.features.avatar

import android.os.Bundle
import androidx.navigation.NavDirections
import digital.neuron.bubble.R

class CameraFragmentDirections private constructor() {
  private data class NextAction(
    val bFace: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.next_action

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("bFace", this.bFace)
      return result
    }
  }

  companion object {
    fun nextAction(bFace: Boolean = false): NavDirections = NextAction(bFace)
  }
}
