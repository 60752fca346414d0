/*
 * Converts an Invoice to and from a JSON string with a new Gson instance per call; a null string
 * yields a null Invoice.
 */
package digital.neuron.bubble.data

import com.google.gson.Gson

object InvoiceConverter {
    @JvmStatic
    fun objToString(obj: Invoice?): String {
        return Gson().toJson(obj)
    }

    @JvmStatic
    fun stringToObj(value: String?): Invoice? {
        return if (value == null) null else Gson().fromJson(value, Invoice::class.java)
    }
}
