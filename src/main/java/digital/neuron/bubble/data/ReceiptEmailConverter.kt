/*
 * Converts a ReceiptEmail to a JSON string and back with Gson, using the @SerializedName field
 * names. Each call creates a new Gson instance.
 */
package digital.neuron.bubble.data

import com.google.gson.Gson

object ReceiptEmailConverter {

    @JvmStatic
    fun objToString(obj: ReceiptEmail?): String = Gson().toJson(obj)

    @JvmStatic
    fun stringToObj(value: String?): ReceiptEmail? =
        if (value == null) null else Gson().fromJson(value, ReceiptEmail::class.java)
}
