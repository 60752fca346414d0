/*
 * JSON:API resource of type email storing the address under the value key, plus nullable
 * subscribed and confirmed flags.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "email")
data class EmailModel(
    @Json(name = "value") var value: String? = null,
    @Json(name = "subscribed") var subscribed: Boolean? = null,
    @Json(name = "confirmed") var confirmed: Boolean? = null
): Resource()
