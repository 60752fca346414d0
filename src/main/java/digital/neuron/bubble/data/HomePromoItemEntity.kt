/*
 * Maps a JSON:API "banner" resource to the domain HomePromoItem. Missing text attributes default
 * to String.empty(). The cover image is a has-one relationship that is resolved against the
 * document that owns this resource.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import digital.neuron.bubble.core.extension.empty
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "banner")
data class HomePromoItemEntity(
        @field:Json(name = "label") var label: String = String.empty(),
        @field:Json(name = "title") var title: String = String.empty(),
        @field:Json(name = "description") var subTitle: String = String.empty(),
        @field:Json(name = "path") var link: String = String.empty()
): Resource() {
    @Json(name = "mobile_image")
    private var hasOneCover: HasOne<ImageEntity>? = null

    fun getCover(): ImageEntity? {
        return hasOneCover?.get(document)
    }

    fun toHomePromoItem(): HomePromoItem {
        // The resource id is passed through. If no cover image resolves, the cover URL falls back
        // to an empty string rather than null.
        return HomePromoItem(id, label, title, subTitle, getCover()?.url ?: "", link)
    }
}
