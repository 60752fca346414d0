package digital.neuron.bubble.data

import com.squareup.moshi.Json
import java.io.Serializable
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "catalog_node")
data class CatalogNodeEntity(
    @field:Json(name = "section") var section: String? = null,
    @field:Json(name = "name") var nameNode: String? = null,
    @field:Json(name = "url_id") var urlId: Int? = null,
    @field:Json(name = "slug") var slug: String? = null,
    @field:Json(name = "description") var description: String? = null,
    @field:Json(name = "placement_index") var placementIndex: Int? = null,
    @field:Json(name = "display_settings") var displaySettings: DisplaySettings? = null,
) : Resource(), Serializable {
    @field:Json(name = "cover")
    private var hasOneCover: HasOne<ImageEntity>? = null
    @field:Json(name = "logo")
    private var hasOneLogo: HasOne<ImageEntity>? = null
    @field:Json(name = "banner")
    private var hasOneBanner: HasOne<ImageEntity>? = null

    /**
     * Resolved against the document this resource was parsed into; null when the relationship is
     * absent.
     */
    val cover: ImageEntity?
        get() = hasOneCover?.get(this.document)

    val logo: ImageEntity?
        get() = hasOneLogo?.get(this.document)

    val banner: ImageEntity?
        get() = hasOneBanner?.get(this.document)

    fun toCatalogNode(): CatalogNode {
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
        fun empty(): CatalogNodeEntity = CatalogNodeEntity()
    }
}
