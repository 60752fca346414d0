/*
 * Carries a selection with an optional name, internal name, product list and catalog node, as
 * produced by SelectionEntity.toSelection and parcelled between Android components. writeToParcel
 * and CREATOR.createFromParcel must agree field for field. Both handle the strings first, then a
 * flagged and counted product list, then a flagged catalog node. Each nested object delegates to
 * its own Parcelable code.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Selection(
    val id: String,
    val name: String?,
    val internalName: String?,
    val products: List<Product>?,
    val catalogNode: CatalogNode?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(internalName)
        // A 1/0 flag precedes each nullable value so the reader can tell null from empty; an empty
        // list writes 1 then a count of 0, while a null list writes only 0.
        products?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        catalogNode?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class TYPE(val internalName: String) {
        NEWS("slider1"), MERCH("slider2"), SPEC1("spec1"),
        SPEC2("spec2"), RECS("recomendations")
    }

    companion object CREATOR : Parcelable.Creator<Selection> {
        override fun createFromParcel(parcel: Parcel): Selection {
            val id = parcel.readString()!!
            val name = parcel.readString()
            val internalName = parcel.readString()
            val readIntProducts = parcel.readInt()
            // Any nonzero flag counts as present; with flag 1 and count 3, three Product records
            // are read in sequence.
            val products: ArrayList<Product>? = when (readIntProducts) {
                0 -> null
                else -> {
                    val countProducts = parcel.readInt()
                    val list = ArrayList<Product>(countProducts)
                    (0 until countProducts).forEach {
                        list.add(Product.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
            }
            val readIntCatalogNode = parcel.readInt()
            val catalogNode: CatalogNode? = when (readIntCatalogNode) {
                0 -> null
                else -> CatalogNode.CREATOR.createFromParcel(parcel)
            }
            return Selection(id, name, internalName, products, catalogNode)
        }

        override fun newArray(size: Int): Array<Selection?> {
            return arrayOfNulls(size)
        }
    }
}
