/*
 * JSON:API "phone_confirmation" resource pairing a phone number with its SMS code. get builds one
 * and sets its id to an empty string.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "phone_confirmation")
data class PhoneConfirmModel(
        @Json(name = "number")
        var number: String? = null,
        @Json(name = "sms_code")
        var smsCode: String? = null
) : Resource() {
    companion object {
        fun get(number: String, smsCode: String) = PhoneConfirmModel(number, smsCode).apply {
            id = ""
        }
    }
}
