/*
 * Converts PromoCode to and from Gson JSON text, creating a new Gson per call; stringToObj returns
 * null for null input.
 */
package digital.neuron.bubble.data

import com.google.gson.Gson

object PromoCodeConverter {
    @JvmStatic
    fun objToString(code: PromoCode?): String = Gson().toJson(code)

    @JvmStatic
    fun stringToObj(value: String?): PromoCode? = value?.let { Gson().fromJson(value, PromoCode::class.java) }
}
