package digital.neuron.bubble.data

import com.squareup.moshi.Json

import digital.neuron.bubble.App

import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "author")
data class AuthorEntity(
    @field:[Json(name = "fullname")]
    var fullname: String? = null,
    @field:[Json(name = "nickname")]
    var nickname: String? = null,
    @field:[Json(name = "role")]
    var role: String? = null,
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
     * Resolved against the document this resource was parsed into; null when there is no avatar
     * relation.
     */
    val imageEntity: ImageEntity?
        get() = hasOneAvatar?.get(document)


    /**
     * Maps the role to a Person.Position by internalName; an unknown or null role gives an empty
     * position. In url a null url_id or slug is written as the text "null", e.g. 12 and
     * "abc" give "12-abc".
     */
    fun toPerson(): Person {

        return Person(
            id = this.id,
            name = this.fullname.orEmpty(),
            photo = imageEntity?.url.orEmpty(),
            position = Person.Position.values().firstOrNull { it.internalName == role }
                ?.let { App.getString(it.publicName) }.orEmpty(),
            url = "$url_id-$slug"
        )
    }
}
