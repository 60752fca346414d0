// Stand-in for Unity's com.unity3d.player.UnityPlayer (the engine is not part of this build): a
// plain View in place of the player. Messages sent to the scene are only recorded, in order.
package com.unity3d.player

import android.content.Context
import android.view.View
import java.util.Collections

class UnityPlayer(context: Context) : View(context) {

    /** One message to the scene: the game object, its method and the argument. */
    data class Message(val gameObject: String, val method: String, val argument: String)

    companion object {
        /** Every message sent through [UnitySendMessage], oldest first. */
        @JvmField
        val sentMessages: MutableList<Message> = Collections.synchronizedList(mutableListOf())

        @JvmStatic
        fun UnitySendMessage(gameObject: String, method: String, argument: String) {
            sentMessages.add(Message(gameObject, method, argument))
        }
    }
}
