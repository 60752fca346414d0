/*
 * Maps a JSON:API place resource whose text attributes default to String.empty(), and turns it
 * into a Place carrying the inherited resource id.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import digital.neuron.bubble.core.extension.empty
import java.io.Serializable
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "place")
data class PlaceEntity(
    @Json(name = "fullname") var fullName: String? = String.empty(),
    @Json(name = "index") var index: String? = String.empty(),
    @Json(name = "code") var code: String? = String.empty(),
    @Json(name = "cdek_city_id") var cdekCityId: String? = String.empty()
) : Resource(), Serializable {

    fun toPlace() = Place(id, fullName, index, code, cdekCityId)

    companion object {
        // Differs from the no-argument constructor only in assigning the id.
        fun empty() = PlaceEntity().apply { id = "" }
    }
}
