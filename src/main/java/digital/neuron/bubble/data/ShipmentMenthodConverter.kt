/*
 * Converts a ShipmentMethod to and from Gson JSON text, and a null string maps back to null
 * without parsing.
 */
package digital.neuron.bubble.data

import com.google.gson.Gson
import kotlin.jvm.JvmStatic

object ShipmentMenthodConverter {
    @JvmStatic
    fun objToString(obj: ShipmentMethod?): String {
        return Gson().toJson(obj)
    }
    @JvmStatic
    fun stringToObj(value: String?): ShipmentMethod? {
        return value?.let { Gson().fromJson(value, ShipmentMethod::class.java) }
    }
}
