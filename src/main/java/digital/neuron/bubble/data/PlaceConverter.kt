/*
 * Serializes a Place to JSON text and back through Gson, and null text yields null.
 */
package digital.neuron.bubble.data

import com.google.gson.Gson

object PlaceConverter {

    @JvmStatic
    fun objToString(obj: Place?) = Gson().toJson(obj)

    @JvmStatic
    fun stringToObj(value: String?) = value?.let { Gson().fromJson(it, Place::class.java) }
}
