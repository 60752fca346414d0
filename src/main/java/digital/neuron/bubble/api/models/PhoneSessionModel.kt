/*
 * JSON:API "phone_session_data" resource carrying a phone number and its SMS code, under
 * "phone_number" and "sms_code".
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "phone_session_data")
data class PhoneSessionModel(
        @Json(name = "phone_number")
        var number: String? = null,
        @Json(name = "sms_code")
        var code: String? = null
) : Resource()
