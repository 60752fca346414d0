/*
 * Carries an id, cover URL, title, details and product list, converts to and from CatalogNode, and
 * can be written to a Parcel. Four strings, a product count and each product are written in that
 * order, and CREATOR reads them back in the same order, so both sides must change together.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.core.extension.empty

@JsonClass(generateAdapter = true)
data class Special(
        var id: String = String.empty(),
        var cover: String = String.empty(),
        var title: String = String.empty(),
        var details: String = String.empty(),
        var products: List<Product> = emptyList()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(cover)
        out.writeString(title)
        out.writeString(details)
        // The count tells createFromParcel how many products follow; an empty list writes 0 and
        // reads back none.
        out.writeInt(products.size)
        for (product in products) {
            product.writeToParcel(out, flags)
        }
    }

    companion object {

        /**
         * Products are not carried over and stay empty; a null cover gives an empty URL.
         */
        fun fromCatalogNode(node: CatalogNode) = Special(
                id = node.id,
                title = node.nameNode,
                cover = node.cover?.url ?: "",
                details = node.description
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<Special> {
            // The !! reads throw if a null string arrives in the parcel.
            override fun createFromParcel(parcel: Parcel) = Special(
                    id = parcel.readString()!!,
                    cover = parcel.readString()!!,
                    title = parcel.readString()!!,
                    details = parcel.readString()!!,
                    products = ArrayList<Product>().apply {
                        repeat(parcel.readInt()) {
                            add(Product.CREATOR.createFromParcel(parcel))
                        }                    }
            )

            override fun newArray(size: Int) = arrayOfNulls<Special>(size)
        }
    }

    /**
     * The cover string becomes an Image url, and the products are dropped.
     */
    fun toCatalogNode(section: SECTION) = CatalogNode(
        id = id,
        section = section,
        nameNode = title,
        cover = Image(url = cover),
        description = details
    )

}
