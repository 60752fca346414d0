/*
 * Models a JSON:API "products_author" resource and converts it to a Person. The author is not
 * embedded: it is a has-one link looked up in the document this resource was parsed from, and
 * toPerson reads every author field through that lookup.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import digital.neuron.bubble.App
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "products_author")
data class ProductAuthorEntity(
    @Json(name = "role") var role: String? = null,
    @Json(name = "placement_index") var placementIndex: Int? = null,
    @Json(name = "author") private var hasOneAuthor: HasOne<AuthorEntity>? = null
) :
    Resource() {

    /**
     * Returns null when the relationship is absent; toPerson calls this once per field, so the
     * lookup repeats each time.
     */
    private fun getAuthorEntity(): AuthorEntity? = hasOneAuthor?.get(document)


    /**
     * Position is empty when no Position matches. Url is empty unless the author has a page,
     * otherwise "url_id-slug", e.g. "12-some-slug".
     */
    fun toPerson(): Person {
        return Person(
            id = id,
            name = getAuthorEntity()?.fullname.orEmpty(),
            position = Person.Position.values()
                .find { it.internalName == role }?.let { App.getString(it.publicName).orEmpty() }
                .orEmpty(),
            photo = getAuthorEntity()?.imageEntity?.url.orEmpty(),
            url = if (getAuthorEntity()?.hasPage == true)
                "${getAuthorEntity()?.url_id}-${getAuthorEntity()?.slug}" else ""
        )
    }
}
