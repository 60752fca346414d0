/*
 * Converts a ShipmentAddress to a Gson JSON string and back, reading a null string as a null
 * address.
 */
package digital.neuron.bubble.data

import com.google.gson.Gson

object ShipmentAddressConverter {
	@JvmStatic
	fun objToString(obj: ShipmentAddress?): String = Gson().toJson(obj)

	@JvmStatic
	fun stringToObj(value: String?): ShipmentAddress? = if(value == null) null
		else Gson().fromJson(value, ShipmentAddress::class.java)
}
