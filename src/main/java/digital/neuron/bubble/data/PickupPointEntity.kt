/*
 * Maps a JSON:API pickup_point resource onto Moshi-named optional text and coordinate fields, and
 * converts it into a PickupPoint of a caller-chosen type using the id inherited from Resource.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import java.io.Serializable
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "pickup_point")
data class PickupPointEntity(
    @Json(name = "name") var name: String? = null,
    @Json(name = "internal_name") var internalName: String? = null,
    @Json(name = "short_address") var shortAddress: String? = null,
    @Json(name = "full_address") var fullAddress: String? = null,
    @Json(name = "work_time_str") var workTime: String? = null,
    @Json(name = "notice") var notice: String? = null,
    @Json(name = "coords") var coords: Coords? = null
) : Resource(), Serializable {

    fun toPickupPoint(type: PickupPoint.Type) = PickupPoint(
        id,
        name,
        internalName,
        shortAddress,
        fullAddress,
        workTime,
        notice,
        coords,
        type
    )

    companion object {
        // Every attribute stays null and only the id is assigned.
        fun empty() = PickupPointEntity().apply { id = "" }
    }
}
