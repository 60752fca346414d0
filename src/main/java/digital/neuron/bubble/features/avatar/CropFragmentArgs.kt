/*
 * Holds the crop screen's bFace flag and converts it to and from a Bundle. A missing key defaults
 * to false.
 */
package digital.neuron.bubble.features.avatar

import android.os.Bundle
import androidx.navigation.NavArgs

data class CropFragmentArgs(
  val bFace: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("bFace", this.bFace)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CropFragmentArgs {
      bundle.classLoader = CropFragmentArgs::class.java.classLoader
      val __bFace : Boolean
      // The key checked here must match the one that CameraFragmentDirections writes.
      if (bundle.containsKey("bFace")) {
        __bFace = bundle.getBoolean("bFace")
      } else {
        __bFace = false
      }
      return CropFragmentArgs(__bFace)
    }
  }
}
