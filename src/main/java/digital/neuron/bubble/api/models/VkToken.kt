/*
 * JSON:API resource of type "vk_token" for Moshi, holding an optional code and a defaulted
 * redirect URI.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "vk_token")
data class VkToken(
        var code: String? = null,
        @Json(name = "redirect_uri") val redirectUri: String = "https://oauth.vk.com/blank.html"
) : Resource()
