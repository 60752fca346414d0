/*
 * JSON:API resource of type email_login_data carrying only an optional email address.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "email_login_data")
data class EmailLoginModel(
    @Json(name = "email") var email: String? = null
): Resource()
