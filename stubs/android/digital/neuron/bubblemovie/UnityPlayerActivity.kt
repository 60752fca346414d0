// Stand-in for the Unity module's UnityPlayerActivity (the engine is not part of this build): an
// Activity whose content is the stand-in UnityPlayer view. The stand-in scene sends nothing.
package digital.neuron.bubblemovie

import android.app.Activity
import android.os.Bundle
import com.unity3d.player.UnityPlayer

open class UnityPlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(UnityPlayer(this))
    }
}
