/*
 * Holds one product line of a purchase order: an id, a Product and a count. It can be passed
 * between Android components as a Parcel and turned back into a JSON:API entity with toEntity. The
 * Parcel constructor and writeToParcel must keep the same order (id, then product, then count), or
 * every value read after the first mismatch is misaligned.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import moe.banana.jsonapi2.HasOne

@JsonClass(generateAdapter = true)
data class PurchaseOrdersProduct(
    var id: String? = null,
    var product: Product,
    var count: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        Product.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        product.writeToParcel(parcel, flags)
        parcel.writeInt(count)
    }

    /**
     * The related product is sent as a bare ProductsEntity that carries only the product's id, so
     * a relationship reference is written rather than the full product.
     */
    fun toEntity(): PurchaseOrdersProductEntity =
        PurchaseOrdersProductEntity(count, HasOne<ProductsEntity>(ProductsEntity().also { it.id = product.id }))
            .also { it.id = id }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable creator through this object named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PurchaseOrdersProduct> {
        override fun createFromParcel(parcel: Parcel): PurchaseOrdersProduct {
            return PurchaseOrdersProduct(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseOrdersProduct?> {
            return arrayOfNulls(size)
        }
    }
}
