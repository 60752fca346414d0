/*
 * Holds one page of a single as a JSON:API resource, read through Moshi.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * Markup defaults to an empty map.
 */
@JsonApi(type = "single_page")
data class SinglePageEntity(

  @Json(name = "position") var position: String? = null,
  @Json(name = "placement_index") var placementIndex: Int? = null,
  @Json(name = "file_url") var fileUrl: String? = null,

  @Json(name = "markup") var markup: Map<String, Markup>? = emptyMap()

  ) : Resource()
