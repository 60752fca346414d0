/*
 * Holds a shopping cart split into digital and physical products, with their counts, an optional
 * promo code id and optional MetaCart data. The cart can be serialized with Moshi and as an
 * Android Parcel. The parcel constructor reads values in the same order that writeToParcel writes
 * them, so the two must change together.
 */
package digital.neuron.bubble.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Cart(

    var productsCountDigital: Int = 0,
    var productsCountPhysical: Int = 0,
    var digitalProducts: List<CartProduct> = emptyList(),
    var physicalProducts: List<CartProduct> = emptyList(),
    var promoCodeId: String? = null,
    var meta: MetaCart? = null

) : Parcelable {

    /**
     * Each product list is read as a count followed by that many CartProduct records. The count
     * fields are read separately and are not derived from the list sizes.
     */
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        arrayListOf<CartProduct>().apply {
            repeat(parcel.readInt()) {
                add(CartProduct.CREATOR.createFromParcel(parcel))
            }
        },
        arrayListOf<CartProduct>().apply {
            repeat(parcel.readInt()) {
                add(CartProduct.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readParcelable(MetaCart::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productsCountDigital)
        parcel.writeInt(productsCountPhysical)
        parcel.writeInt(digitalProducts.size)
        digitalProducts.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(physicalProducts.size)
        physicalProducts.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(promoCodeId)
        // meta gets a presence flag because the reader reads it back only when that flag is
        // nonzero. promoCodeId needs no flag because writeString handles null.
        if (meta == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeParcelable(meta, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Cart> {
        override fun createFromParcel(parcel: Parcel): Cart {
            return Cart(parcel)
        }

        override fun newArray(size: Int): Array<Cart?> {
            return arrayOfNulls(size)
        }
    }
}
