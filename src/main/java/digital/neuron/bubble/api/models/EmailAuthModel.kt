/*
 * JSON:API resource of type email holding an address and a confirmed flag. It converts back to
 * EmailAuth and exposes a remaining-time number read from the resource meta.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "email")
data class EmailAuthModel(
    @Json(name = "email") var email: String? = null,
    @Json(name = "confirmed") var confirmed: Boolean? = false
): Resource() {
    companion object {
        fun empty(): EmailAuthModel = EmailAuthModel()
    }

    // Reads "time_left" from the resource meta, 0 when absent
    val timeLeft: Int get() = meta?.get(object : JsonAdapter<Int?>() {
        // The whole meta object is read as a value. A non-object meta, or a missing or non-numeric
        // time_left, gives 0, and 5.9 becomes 5.
        override fun fromJson(reader: JsonReader): Int? {
            return ((reader.readJsonValue() as? Map<*, *>)?.get("time_left") as? Number)?.toInt() ?: 0
        }
        // Writing is a no-op; this adapter is only used to read.
        override fun toJson(writer: JsonWriter, value: Int?) {}
    }) as? Int ?: 0

    /**
     * Copies confirmed as is, so a null flag stays null in EmailAuth.
     */
    fun toEmail() = EmailAuth(email, confirmed)
}
