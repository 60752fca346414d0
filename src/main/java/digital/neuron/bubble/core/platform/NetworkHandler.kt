package digital.neuron.bubble.core.platform

import android.content.Context
import digital.neuron.bubble.core.extension.networkInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkHandler @Inject constructor(private val context: Context) {

    /**
     * Evaluated on every read; null when networkInfo has no info.
     */
    val isConnected get() = context.networkInfo?.isConnected
}
