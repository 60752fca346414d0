package digital.neuron.bubble.data

import com.squareup.moshi.Json
import digital.neuron.bubble.features.avatar.data.UserMedia
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A media library item: an uploaded avatar or one of the default ones. Its id is what the avatar
 * is set to.
 */
@JsonApi(type = "medialib_item")
data class ItemModel(
    @field:Json(name = "url") var url: String? = null
) : Resource() {

    fun toUserMedia() = UserMedia(path = url, mediaLibID = id)
}
