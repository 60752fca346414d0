/*
 * Holds one JSON:API "product" resource as Moshi parses it and turns it into the app's Product
 * model. Attributes arrive as constructor fields, and relationships arrive as private
 * HasOne/HasMany links. Public getters resolve those links against the resource's document each
 * time they are read. toProduct reads both: it formats prices, builds the parameter list and
 * status meta, and converts linked entities. It then recurses into variants, using a per-instance
 * flag to stop cycles.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import digital.neuron.bubble.App
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.getVariansCount
import digital.neuron.bubble.core.extension.toCostString
import java.io.Serializable
import java.util.Date
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "product")
data class ProductsEntity(
    @Json(name = "name") var name: String = "",
    @Json(name = "description") var description: String = "",
    @Json(name = "slug") var slug: String? = null,
    @Json(name = "isbn") var isbn: String? = null,
    @Json(name = "sku") var sku: String? = null,
    @Json(name = "url_id") var urlId: Int = 0,
    @Json(name = "placement_index") var placementIndex: Int = 0,
    @Json(name = "category") var category: String = "",
    @Json(name = "cover_description") var coverDescription: String = "",
    @Json(name = "web_old_price") var oldPriceWeb: String? = null,
    @Json(name = "web_current_price") var currentPriceWeb: String? = null,
    @Json(name = "android_old_price") var oldPrice: String? = null,
    @Json(name = "android_current_price") var currentPrice: String? = null,
    @Json(name = "android_price_currency") var priceCurrency: String? = null,
    @Json(name = "android_price_link") var priceLink: String? = null,
    @Json(name = "age_restriction") var ageRestriction: String? = null,
    @Json(name = "cover_type") var coverType: String? = null,
    @Json(name = "release_date") var releaseDate: Date? = null,
    @Json(name = "weight") var weight: String? = null,
    @Json(name = "format") var format: String? = null,
    @Json(name = "page_number") var pageNumber: String? = null,
    @Json(name = "material") var material: String? = null,
    @Json(name = "clothing_size") var clothingSize: String? = null,

    @Json(name = "color") var color: String? = null,
    @Json(name = "is_new") var isNew: Boolean? = null,
    @Json(name = "is_recommended") var isRecommended: Boolean? = null,
    @Json(name = "is_special") var isSpecial: Boolean? = null,
    @Json(name = "is_discount") var isDiscount: Boolean? = null,
    @Json(name = "status") var status: String? = null,
    @Json(name = "is_hidden") var isHidden: Boolean? = null,
    @Json(name = "owned") var isOwned: Boolean? = null,
    @Json(name = "is_free") var isFree: Boolean? = null,
    @Json(name = "is_favorited") var isFavorited: Boolean? = null,

    @Json(name = "web_link") var webpage: String? = null
) : Resource(), Serializable {

    // The relationship links stay private and hold only references. The matching public getters
    // below turn them into entities.
    @Json(name = "products_authors")
    private var hasAuthors: HasMany<ProductAuthorEntity>? = null

    @Json(name = "characters")
    private var hasCharacters: HasMany<CharacterEntity>? = null

    @Json(name = "gallery_files")
    private var hasGallery: HasMany<ImageEntity>? = null

    @Json(name = "arch")
    private var hasOneArch: HasOne<ArchEntity>? = null

    @Json(name = "arch_item")
    private var hasOneArchItem: HasOne<ArchEntity>? = null

    @Json(name = "book_item")
    private var hasOneBookItem: HasOne<BookLibEntity>? = null

    @Json(name = "cover")
    private var hasOneCover: HasOne<ImageEntity>? = null

    @Json(name = "series")
    private var hasOneSeries: HasOne<SeriesLibEntity>? = null

    @Json(name = "series_item")
    private var hasOneSeriesItem: HasOne<SeriesLibEntity>? = null

    @Json(name = "single_item")
    private var hasOneSingleItem: HasOne<SingleLibEntity>? = null

    // Variants are other product resources of the same type, so each one goes through toProduct
    // again and can link back to this product.
    @Json(name = "variants")
    private var hasVariants: HasMany<ProductsEntity>? = null

    // Set while this product's variants list is being built, so a sibling that lists this product
    // again gets it without a nested variants list.
    @Transient
    private var expandingVariants = false

    // Each read looks the linked resource up in the document this resource was parsed from, so
    // nothing is cached here. The result is null when the relationship key was absent.
    val cover: ImageEntity?
        get() = hasOneCover?.get(document)

    val gallery: List<ImageEntity>?
        get() = hasGallery?.get(document)

    val variants: List<ProductsEntity>?
        get() = hasVariants?.get(document)

    val authors: List<ProductAuthorEntity>?
        get() = hasAuthors?.get(document)

    val characters: List<CharacterEntity>?
        get() = hasCharacters?.get(document)

    val arch: ArchEntity?
        get() = hasOneArch?.get(document)

    val series: SeriesLibEntity?
        get() = hasOneSeries?.get(document)

    val singleItem: SingleLibEntity?
        get() = hasOneSingleItem?.get(document)

    val archItem: ArchEntity?
        get() = hasOneArchItem?.get(document)

    val bookItem: BookLibEntity?
        get() = hasOneBookItem?.get(document)

    val seriesItem: SeriesLibEntity?
        get() = hasOneSeriesItem?.get(document)

    // showAge only decides whether ageRestriction is passed through. Nested variant conversions
    // use the default, so variants never carry an age restriction.
    fun toProduct(showAge: Boolean = false): Product {
        // The Category computed here is used from now on, so the price branch below depends on it
        // rather than on the raw string.
        val category =
            Product.Category.from(category)
        return Product(
            id = id,
            category = category,
            name = name,
            description = description,
            slug = slug,
            isbn = isbn,
            sku = sku,
            urlId = urlId,
            placementIndex = placementIndex,
            coverDescription = coverDescription,
            webpage = webpage,
            priceLink = priceLink,
            priceCurrency = priceCurrency,
            oldPrice = if (category.isDigital()) {
                // Prices must be whole-number strings. For example, "299" is formatted with the
                // Android currency, but "299.00" fails toIntOrNull and gives a null price. Digital
                // categories read the android_* prices, and all others read the web_* prices, yet
                // the currency always comes from android_price_currency.
                oldPrice?.toIntOrNull()?.toCostString(currency = priceCurrency)
            } else {
                oldPriceWeb?.toIntOrNull()?.toCostString(currency = priceCurrency)
            },
            currentPrice = if (category.isDigital()) {
                currentPrice?.toIntOrNull()?.toCostString(currency = priceCurrency)
            } else {
                currentPriceWeb?.toIntOrNull()?.toCostString(currency = priceCurrency)
            },
            ageRestriction = if (showAge) ageRestriction else null,
            params = arrayListOf<ProductParam>().apply {
                // Params are added in a fixed order: cover type, format, page number, material,
                // color. Each one is skipped when its source is null or blank. Any cover type
                // other than "hard" or "soft", for example "spiral", is shown as the regular
                // label.
                if (!coverType.isNullOrBlank()) {
                    add(
                        ProductParam(
                            ProductParam.Type.COVER_TYPE,
                            R.string.cover_type,
                            when (coverType) {
                                "hard" -> App.getString(R.string.hard)
                                "soft" -> App.getString(R.string.soft)
                                else -> App.getString(R.string.regular)
                            }
                        )
                    )
                }
                if (!format.isNullOrBlank()) {
                    add(
                        ProductParam(
                            ProductParam.Type.FORMAT,
                            R.string.format,
                            format
                        )
                    )
                }
                if (!pageNumber.isNullOrBlank()) {
                    add(
                        ProductParam(
                            ProductParam.Type.PAGE_NUMBER,
                            R.string.page_number,
                            pageNumber
                        )
                    )
                }
                if (!material.isNullOrBlank()) {
                    add(
                        ProductParam(
                            ProductParam.Type.MATERIAL,
                            R.string.material,
                            material
                        )
                    )
                }
                if (!color.isNullOrBlank()) {
                    add(
                        ProductParam(
                            ProductParam.Type.COLOR,
                            R.string.color,
                            color
                        )
                    )
                }
            },
            meta = ProductMeta(
                isNew = isNew,
                isRecommended = isRecommended,
                isSpecial = isSpecial,
                isDiscount = isDiscount,
                status = when (status) {
                    "coming_soon" -> ProductMeta.Status.COMING_SOON
                    "preorder" -> ProductMeta.Status.PREORDER
                    "available" -> ProductMeta.Status.AVAILABLE
                    "unavailable" -> ProductMeta.Status.UNAVAILABLE
                    "few_left" -> ProductMeta.Status.FEW_LEFT
                    else -> ProductMeta.Status.UNAVAILABLE
                },
                isHidden = isHidden,
                isOwned = isOwned,
                isFree = isFree,
                inFavorite = isFavorited,
                variantsCount = meta.getVariansCount()
            ),
            libLinks = ProductLibLinks(
                single = singleItem?.toSingle(),
                book = bookItem?.toBook(),
                arch = archItem?.toArch(),
                series = seriesItem?.toSeries()
            ),
            cover = cover?.toImage(),
            arch = arch?.toArch(),
            series = series?.toSeries(),
            gallery = gallery?.map { it.toImage() },
            authors = (authors ?: listOf()).sortedBy {
                // sortedBy is stable, so authors with equal placementIndex keep the order the
                // document lists them in. A missing authors or characters relationship gives an
                // empty list, whereas a missing gallery stays null.
                it.placementIndex
            }.map { it.toPerson() },
            characters = (characters ?: listOf()).map {
                it.toPerson()
            }
        ).apply {
            // The variant matching this product (or a missing one) becomes a copy of the product itself
            variants = if (this@ProductsEntity.expandingVariants) null else try {
                // This is set before mapping so that any re-entry into this same entity, reached
                // through a variant's own variants, takes the null branch above. For example, with
                // A and B listing each other, A maps B, B maps A, and that inner A gets variants =
                // null.
                this@ProductsEntity.expandingVariants = true
                // Here id means the Product's id, which came from this entity's id, so the entry
                // for this product itself is not converted again.
                this@ProductsEntity.variants?.map {
                if (it != null && it.id != id) {
                    it.toProduct()
                } else {
                    // copy() runs while variants is still being computed and before it is
                    // assigned, so the copy does not contain the list it is placed in.
                    copy()
                }
            }
            } finally {
                // Resetting in finally means a failure in a nested conversion does not leave this
                // entity stuck with its variants suppressed on later calls.
                this@ProductsEntity.expandingVariants = false
            }
        }
    }

    // typeString holds the wire form of each type.
    enum class Type(val typeString: String) {
        DIGITAL("digital"),
        PHYSICAL("physical")
    }

    companion object {
        /**
         * Builds a placeholder product that toProduct can still convert.
         */
        fun empty(): ProductsEntity {
            return ProductsEntity().apply {
                // The id is the current time in milliseconds, so two calls in the same millisecond
                // produce the same id.
                id = System.currentTimeMillis().toString()
                // Setting category to the PHYSICAL_SINGLE name replaces the blank default, so
                // Category.from gets a known value. As a non-digital category, it makes toProduct
                // read the web price fields.
                category = Product.Category.PHYSICAL_SINGLE.catName
            }
        }
    }
}
