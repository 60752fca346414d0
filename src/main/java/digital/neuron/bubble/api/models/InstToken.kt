/*
 * JSON:API resource of type inst_token holding one token, serialized under the key access_token.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "inst_token")
data class InstToken(@Json(name = "access_token") var token: String? = null): Resource()
