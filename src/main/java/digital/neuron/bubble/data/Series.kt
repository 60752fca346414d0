/*
 * Represents a series with image URLs, text and its products, and converts to and from
 * CatalogNode. This lets a series be built from catalog data and turned back into a node for a
 * given SECTION. Instances travel between Android components as Parcelables. writeToParcel writes
 * six strings, then a product count followed by each Product, and CREATOR reads them back in the
 * same order.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.core.extension.empty

@JsonClass(generateAdapter = true)
data class Series(
    var id: String = String.empty(),
    var cover: String = String.empty(),
    var logo: String = String.empty(),
    var banner: String = String.empty(),
    var title: String = String.empty(),
    var details: String = String.empty(),
    var products: List<Product> = listOf()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Series> = object : Parcelable.Creator<Series> {
            // Only a count, with no presence flag, precedes the products; a count of 0 gives the
            // empty range 1..0, so the list stays empty.
            override fun createFromParcel(parcel: Parcel): Series {
                return Series(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    ArrayList<Product>().also { productList ->
                        val len = parcel.readInt()
                        (1..len).forEach { _ ->
                            productList.add(
                                Product.CREATOR.createFromParcel(parcel)
                            )
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<Series?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A missing cover or logo image becomes an empty string, and products keeps its empty
         * default.
         */
        fun fromCatalogNode(node: CatalogNode): Series {
            return Series(
                id = node.id,
                title = node.nameNode,
                cover = node.cover?.url ?: "",
                logo = node.logo?.url ?: "",
                banner = node.logo?.url ?: "",
                details = node.description
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cover)
        parcel.writeString(logo)
        parcel.writeString(banner)
        parcel.writeString(title)
        parcel.writeString(details)
        parcel.writeInt(products.size)
        products.forEach { it.writeToParcel(parcel, flags) }
    }

    /**
     * The section comes from the caller; banner and products are not carried over, and empty URLs
     * still produce Image objects.
     */
    fun toCatalogNode(section: SECTION): CatalogNode {
        return CatalogNode(
            id = id,
            section = section,
            nameNode = title,
            cover = Image(
                url = cover
            ),
            logo = Image(
                url = logo
            ),
            description = details
        )
    }
}
