/*
 * JSON:API "phone_login_data" resource carrying only the phone number, sent under "phone_number".
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "phone_login_data")
data class PhoneLoginModel(
        @Json(name = "phone_number")
        var number: String? = null
) : Resource()
