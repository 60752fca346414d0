/*
 * Models a JSON:API resource of type catalog_node, with attributes bound by Moshi names and its
 * cover, logo and banner relationships held as HasOne links. The three image getters resolve those
 * links against the resource's document each time they are read. toCatalogNode turns the nullable
 * entity into a CatalogNode, filling gaps with defaults.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import java.io.Serializable
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "catalog_node")
data class CatalogNodeEntity(
    @Json(name = "section") var section: String? = null,
    @Json(name = "name") var nameNode: String? = null,
    @Json(name = "url_id") var urlId: Int? = null,
    @Json(name = "slug") var slug: String? = null,
    @Json(name = "description") var description: String? = null,
    @Json(name = "placement_index") var placementIndex: Int? = null,
    @Json(name = "display_settings") var displaySettings: DisplaySettings? = null,
) : Resource(), Serializable {
    @Json(name = "cover")
    private var hasOneCover: HasOne<ImageEntity>? = null
    @Json(name = "logo")
    private var hasOneLogo: HasOne<ImageEntity>? = null
    @Json(name = "banner")
    private var hasOneBanner: HasOne<ImageEntity>? = null

    /**
     * Resolves the link against the document this resource belongs to, so the image must be
     * present in that document; it is null when no cover relationship was read.
     */
    val cover: ImageEntity?
        get() = hasOneCover?.get(this.document)

    val logo: ImageEntity?
        get() = hasOneLogo?.get(this.document)

    val banner: ImageEntity?
        get() = hasOneBanner?.get(this.document)

    fun toCatalogNode(): CatalogNode {
        // A null section is compared as "" against every SECTION's nameSection, and any unmatched
        // value falls back to SECTION.SERIES. Missing strings become "" and missing integers
        // become 0, while the images are converted only when they resolve.
        return CatalogNode(
            id = id,
            section = SECTION.values().find { it.nameSection == (section ?: "") } ?: SECTION.SERIES,
            nameNode = nameNode ?: "",
            urlId = urlId ?: 0,
            slug = slug ?: "",
            description = description ?: "",
            placementIndex = placementIndex ?: 0,
            displaySettings = displaySettings,
            cover = cover?.toImage(),
            logo = logo?.toImage(),
            banner = banner?.toImage(),
        )
    }

    companion object {
        /**
         * Returns an instance with every attribute null and no relationships set.
         */
        fun empty(): CatalogNodeEntity = CatalogNodeEntity()
    }
}
