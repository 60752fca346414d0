/*
 * Maps a JSON:API character resource, parsed with Moshi through jsonapi2, and turns it into the
 * app's Person.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json

import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "character")
data class CharacterEntity(
    @field:[Json(name = "name")]
    var name: String? = null,
    @field:[Json(name = "description")]
    var description: String? = null,
    @field:[Json(name = "url_id")]
    var url_id: Int? = null,
    @field:[Json(name = "slug")]
    var slug: String? = null,
    @field:[Json(name = "has_page")]
    var hasPage: Boolean? = null,
    @field:[Json(name = "avatar")]
    private var hasOneAvatar: HasOne<ImageEntity>? = null
) : Resource() {

    /**
     * Looks up the avatar relationship in the document the resource was parsed from, and is null
     * when there is no relationship. In toPerson, a null url_id or slug prints as the text null,
     * so both missing give "null-null".
     */
    val imageEntity: ImageEntity?
        get() = hasOneAvatar?.get(document)

    /**
     * The url is built as for authors, "<url_id>-<slug>".
     */
    fun toPerson(): Person = Person(
        id = this.id,
        name = this.name.orEmpty(),
        photo = imageEntity?.url.orEmpty(),
        url = "$url_id-$slug"
    )
}
