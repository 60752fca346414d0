/*
 * Accepts broadcasts and ignores them, because onReceive does nothing.
 */
package digital.neuron.bubble

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SilentPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) = Unit
}
