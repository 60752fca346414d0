/*
 * JSON:API resource of type email_session_data pairing an email, stored in the field number, with
 * a code.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "email_session_data")
data class EmailSessionModel(
    @Json(name = "email") var number: String? = null,
    @Json(name = "code") var code: String? = null
): Resource()
