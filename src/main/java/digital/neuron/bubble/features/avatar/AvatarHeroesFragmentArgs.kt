/*
 * Holds the bFace navigation argument and converts it to and from a Bundle under the "bFace" key,
 * which the fragment also reads directly.
 */
package digital.neuron.bubble.features.avatar

import android.os.Bundle
import androidx.navigation.NavArgs

data class AvatarHeroesFragmentArgs(
        val bFace: Boolean = false
) : NavArgs {
        fun toBundle(): Bundle {
                val result = Bundle()
                result.putBoolean("bFace", this.bFace)
                return result
        }

        companion object {
                @JvmStatic
                fun fromBundle(bundle: Bundle): AvatarHeroesFragmentArgs {
                        bundle.classLoader = AvatarHeroesFragmentArgs::class.java.classLoader
                        val __bFace : Boolean
                        // A missing key falls back to false, matching the constructor default.
                        if (bundle.containsKey("bFace")) {
                                __bFace = bundle.getBoolean("bFace")
                        } else {
                                __bFace = false
                        }
                        return AvatarHeroesFragmentArgs(__bFace)
                }
        }
}
