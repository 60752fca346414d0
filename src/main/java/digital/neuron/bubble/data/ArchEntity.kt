/*
 * Maps a JSON:API resource of type arch, whose cover, singles and series are relationships, onto
 * the plain Arch model. The cover, singles and series getters look up the related resources in the
 * document this resource belongs to, and toArch converts them. A series without a name gets an
 * empty name.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * Beschreibt ein Arch fuer JSONAPI ueber einen `Resource -> HasOne, HasMany` Aufbau.
 *
 * @see Arch
 */
@JsonApi(type = "arch")
data class ArchEntity(
  @Json(name = "name") var name: String? = null,
  @Json(name = "is_oneshot") var isOneshot: Boolean? = null,
  @Json(name = "cover") var coverHasOne: HasOne<ImageEntity>? = null,
  @Json(name = "singles") var singleHasMany: HasMany<SingleLibEntity>? = null,
  @Json(name = "series") var seriesHasMany: HasMany<SeriesLibEntity>? = null,
) : Resource() {

  val cover: ImageEntity?
    get() = coverHasOne?.get(document)

  val singles: List<SingleLibEntity>?
    get() = singleHasMany?.get(document)

  val series: List<SeriesLibEntity>?
    get() = seriesHasMany?.get(document)

  fun toArch(): Arch = Arch(
    id = id,
    name = name,
    isOneshot = isOneshot,
    cover = cover?.toImage(),
    singles = singles?.map {
      it.toSingle()
    },
    seriesIds = series?.map {
      Pair(first = it.id,
        second = it.name ?: "")
    },
  )

  companion object {
    // The constructor has no id parameter, so the id is set afterwards to the current time in
    // milliseconds as a string.
    fun empty(): ArchEntity = ArchEntity().also {
      it.id = System.currentTimeMillis().toString()
    }
  }

}
