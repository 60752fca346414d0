/*
 * Maps a JSON:API resource of type single, read through Moshi, onto the SingleLib model. Cover,
 * series and digital product are kept as HasOne links and resolved against the resource's owning
 * document only when read, so their values depend on that document.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import digital.neuron.bubble.core.extension.getSingleSource
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "single")
data class SingleLibEntity(
    @Json(name = "name") var name: String? = null,
    @Json(name = "description") var description: String? = null,
    @Json(name = "language") var language: String? = null,
    @Json(name = "placement_index") var placementIndex: Int? = 0,
    @Json(name = "content_updated_at") var contentUpdatedAt: Long? = null,
    @Json(name = "secret") var secret: Secret? = null,
    @Json(name = "purchased") var purchased: Boolean? = null,

    @Json(name = "cover") var coverHasOne: HasOne<ImageEntity>? = null,
    @Json(name = "series") var seriesHasOne: HasOne<SeriesLibEntity>? = null,
    @Json(name = "digital_product") var digitalProductHasOne: HasOne<ProductsEntity>? = null

) : Resource() {

    /**
     * Each access resolves the link again through the owning document; an absent link yields null.
     */
    val cover: ImageEntity? get() = coverHasOne?.get(document)
    val series: SeriesLibEntity? get() = seriesHasOne?.get(document)
    val digitalProduct: ProductsEntity? get() = digitalProductHasOne?.get(document)

    /**
     * A null placement index becomes 0 and a null purchased flag becomes false; only the series id
     * and name are kept.
     */
    fun toSingle() = SingleLib(id, name, description, language, placementIndex
        ?: 0, contentUpdatedAt, secret, purchased
        ?: false, cover?.toImage(), series?.id, series?.name, digitalProduct?.toProduct(),
        meta.getSingleSource())

    companion object {
        fun empty(): SingleLibEntity {
            val entity = SingleLibEntity()
            // The id is the current time in milliseconds, so two calls within the same millisecond
            // yield equal ids.
            entity.id = System.currentTimeMillis().toString()
            return entity
        }
    }

}
