/*
 * Maps a JSON:API "image" resource whose attributes may all be absent, and converts it into the
 * non-null Image model.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource
import java.io.Serializable

@JsonApi(type = "image")
data class ImageEntity(
        @field:Json(name = "url") var url: String? = null,
        @field:Json(name = "width") var width: Int? = null,
        @field:Json(name = "height") var height: Int? = null,
        @field:Json(name = "file_type") var fileType: String? = null,
        @field:Json(name = "file_size") var fileSize: Int? = null,
        @field:Json(name = "medialib_item_id") var mediaLibId: String? = null
): Resource(), Serializable {
    /**
     * Absent strings become empty and absent numbers become zero, so a resource with only a url
     * gives Image(url, 0, 0, "", 0, null). mediaLibId stays nullable.
     */
    fun toImage(): Image {
        return Image(url ?: "", width ?: 0, height ?: 0,
                fileType ?: "", fileSize ?: 0, mediaLibId)
    }
}
