/*
 * JSON:API "phone" resource holding a number and a confirmation flag. toPhone converts it back to
 * the parcelable Phone. timeLeft reads a countdown from the resource's meta block.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "phone")
data class PhoneModel(
        @Json(name = "number")
        var number: String? = null,
        @Json(name = "confirmed")
        var confirmed: Boolean? = false
) : Resource() {
    // Remaining seconds read from the resource meta block, 0 when absent
    val timeLeft: Int
        get() = meta?.get(object : JsonAdapter<Int>() {
        override fun toJson(writer: JsonWriter, value: Int?) {}

        // Reads the whole meta object as a map and converts "time_left" to Int, so 59.0 becomes
        // 59. A missing key, or meta that is not an object, yields 0.
        override fun fromJson(reader: JsonReader): Int? {
            val value = reader.readJsonValue() as? Map<String, Number>
            value?.get("time_left")?.let {
                return it.toInt()
            }
            return 0
        }
    }) as? Int ?: 0

    fun toPhone(): Phone = Phone(number, confirmed)

    companion object {
        fun empty() = PhoneModel()
    }
}
