/*
 * Builds the two navigation actions that leave the face profile screen, one to the camera screen
 * and one to the avatar edit screen, each carrying a single boolean flag. The companion factories
 * hide the private data classes behind NavDirections, and each getArguments call returns a new
 * Bundle holding that flag.
 */
package digital.neuron.bubble.features.avatar

import android.os.Bundle
import androidx.navigation.NavDirections
import digital.neuron.bubble.R

class BubbleFaceFragmentDirections private constructor() {
  private data class ActionProfileBFaceToCameraScreen(
    val bFace: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_profileBFace_to_cameraScreen

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The camera code in this package reads this same "bFace" key back from its arguments.
      result.putBoolean("bFace", this.bFace)
      return result
    }
  }

  private data class ActionProfileBFaceToAvatarHeroEditScreen(
    val bFace: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_profileBFace_to_avatarHeroEditScreen

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("bFace", this.bFace)
      return result
    }
  }

  companion object {
    public fun actionProfileBFaceToCameraScreen(bFace: Boolean = false): NavDirections =
        ActionProfileBFaceToCameraScreen(bFace)

    public fun actionProfileBFaceToAvatarHeroEditScreen(bFace: Boolean = false): NavDirections =
        ActionProfileBFaceToAvatarHeroEditScreen(bFace)
  }
}
