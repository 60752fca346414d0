/*
 * Models a JSON:API resource of type "series" that Moshi fills from the annotated fields: plain
 * attributes are stored directly, while related images, singles, arches and books are kept as
 * HasOne/HasMany references. The getters resolve those references against the document the
 * resource belongs to, and toSeries uses them to build the domain SeriesLib, converting each
 * related entity with its own mapper.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * The type string must match the "type" member of incoming resources so the parser picks this
 * class for them.
 */
@JsonApi(type = "series")
data class SeriesLibEntity(
    @field:Json(name = "name")
    var name: String? = null,

    @field:Json(name = "description")
    var description: String? = null,

    @field:Json(name = "placement_index")
    var placementIndex: Int = 0,

    @field:Json(name = "is_second_wind")
    var isSecondWind: Boolean? = null,

    @field:Json(name = "logo")
    var logoHasOne: HasOne<ImageEntity>? = null,

    @field:Json(name = "cover")
    var coverHasOne: HasOne<ImageEntity>? = null,

    @field:Json(name = "background")
    var backgroundHasOne: HasOne<ImageEntity>? = null,

    @field:Json(name = "singles")
    var singleHasMany: HasMany<SingleLibEntity>? = null,

    @field:Json(name = "arches")
    var archesHasMany: HasMany<ArchEntity>? = null,

    @field:Json(name = "books")
    var booksHasMany: HasMany<BookLibEntity>? = null,

    @field:Json(name = "random_purchased_singles")
    var randomPurchasedSinglesHasMany: HasMany<SingleLibEntity>? = null,

    @field:Json(name = "random_purchased_books")
    var randomPurchasedBooksHasMany: HasMany<BookLibEntity>? = null,

    @field:Json(name = "purchased_singles")
    var purchasedSinglesHasMany: HasMany<SingleLibEntity>? = null,

    @field:Json(name = "purchased_books")
    var purchasedBooksHasMany: HasMany<BookLibEntity>? = null,

    @field:Json(name = "partly_purchased_arches")
    var partlyPurchasedArchesHasMany: HasMany<ArchEntity>? = null
) : Resource() {

    /**
     * Resolves the reference against the owning document, so the result depends on that document
     * holding the included resource; it is null when the relationship is absent.
     */
    fun getCover() = coverHasOne?.get(document)

    fun getBackground() = backgroundHasOne?.get(document)

    fun getLogo() = logoHasOne?.get(document)

    fun getSingles() = singleHasMany?.get(document)

    fun getArchs() = archesHasMany?.get(document)

    fun getBook() = booksHasMany?.get(document)

    fun getRandomPurchasedSingles() = randomPurchasedSinglesHasMany?.get(document)

    fun getRandomPurchasedBooks() = randomPurchasedBooksHasMany?.get(document)

    fun getPurchasedSingles() = purchasedSinglesHasMany?.get(document)

    fun getPurchasedBooks() = purchasedBooksHasMany?.get(document)

    fun getPartlyPurchasedArches() = partlyPurchasedArchesHasMany?.get(document)

    fun toSeries(): SeriesLib {
        // The random-purchased lists go through mapNotNull with a safe call, so null elements are
        // dropped; the other lists convert every element with map, and an absent relationship
        // stays null rather than becoming empty.
        return SeriesLib(
            id = id,
            name = name,
            description = description,
            isSecondWind = isSecondWind,
            placementIndex = placementIndex,
            cover = getCover()?.toImage(),
            background = getBackground()?.toImage(),
            logo = getLogo()?.toImage(),
            singles = getSingles()?.map { it.toSingle() },
            arches = getArchs()?.map { it.toArch() },
            books = getBook()?.map { it.toBook() },
            randomPurchasedSingles = getRandomPurchasedSingles()?.mapNotNull { it?.toSingle() },
            randomPurchasedBooks = getRandomPurchasedBooks()?.mapNotNull { it?.toBook() },
            purchasedSingles = getPurchasedSingles()?.map { it.toSingle() },
            purchasedBooks = getPurchasedBooks()?.map { it.toBook() },
            partlyPurchasedArches = getPartlyPurchasedArches()?.map { it.toArch() }
        )
    }

    companion object {

        /**
         * Returns a series with every attribute and relationship at its default value. The id is
         * only the current time in milliseconds, so two calls within the same millisecond produce
         * equal ids.
         */
        fun empty(): SeriesLibEntity {
            return SeriesLibEntity().apply {
                id = System.currentTimeMillis().toString()
            }
        }

    }
}
