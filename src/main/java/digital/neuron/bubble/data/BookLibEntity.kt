/*
 * Models a JSON:API "book" resource whose cover and series relationships are resolved against the
 * resource's own document. toBook flattens them into a BookLib, where each series becomes an
 * id-to-name pair.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json

import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "book")
data class BookLibEntity(
    @field:[Json(name = "name")]
    var name: String? = null,
    @field:[Json(name = "cover")]
    var coverHasOne: HasOne<ImageEntity>? = null,
    @field:[Json(name = "series")]
    var seriesHasMany: HasMany<SeriesLibEntity>? = null
) : Resource() {

    val cover: ImageEntity?
        get() = coverHasOne?.get(document)

    val series: List<SeriesLibEntity>?
        get() = seriesHasMany?.get(document)

    fun toBook(): BookLib {
        return BookLib(
            id = this.id,
            name = this.name,
            cover = this.cover?.toImage(),
            seriesIds = this.series?.map { it.id to it.name.orEmpty() }
        )
    }

    companion object {

        /**
         * Builds an entity with no attributes whose id is the current time in milliseconds as
         * text, the same kind of id BookLib uses by default.
         */
        fun empty(): BookLibEntity {
            return BookLibEntity().apply {
                id = System.currentTimeMillis().toString()
            }
        }
    }
}
