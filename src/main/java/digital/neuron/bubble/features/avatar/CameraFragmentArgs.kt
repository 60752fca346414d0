/*
 * Holds the camera screen's single bFace flag and moves it into and out of a Bundle. When the key
 * is absent, it falls back to false.
 */
package digital.neuron.bubble.features.avatar

import android.os.Bundle
import androidx.navigation.NavArgs

data class CameraFragmentArgs(
  val bFace: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("bFace", this.bFace)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CameraFragmentArgs {
      // The class loader is set before any read, so values in the bundle are unpacked with this
      // class's loader.
      bundle.classLoader = CameraFragmentArgs::class.java.classLoader
      val __bFace : Boolean
      if (bundle.containsKey("bFace")) {
        __bFace = bundle.getBoolean("bFace")
      } else {
        __bFace = false
      }
      return CameraFragmentArgs(__bFace)
    }
  }
}
