/*
 * Holds optional display flags, a stock status and a variant count for a product, loaded from JSON
 * through Moshi and passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel form a matched pair: each property is stored as a presence int, 0 for null and
 * 1 otherwise, followed by its value only when it is present, in declaration order. Adding,
 * removing or reordering a property therefore requires changing both methods together.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.R

@JsonClass(generateAdapter = true)
data class ProductMeta(
    var isNew: Boolean? = null,
    var isRecommended: Boolean? = null,
    var isSpecial: Boolean? = null,
    var isDiscount: Boolean? = null,
    var status: Status? = null,
    var isHidden: Boolean? = null,
    var isOwned: Boolean? = null,
    var isFree: Boolean? = null,
    var inFavorite: Boolean? = null,
    var variantsCount: Int? = null
): Parcelable {
    /**
     * title holds a string resource id for the label, not the text itself.
     */
    enum class Status(val title: Int) {
        AVAILABLE(R.string.available),
        UNAVAILABLE(R.string.unavailable),
        FEW_LEFT(R.string.few_left),
        COMING_SOON(R.string.coming_soon),
        PREORDER(R.string.preorder)
    }

    /**
     * A null status returns false.
     */
    fun isPreorder(): Boolean = status == Status.PREORDER

    override fun describeContents() = 0

    /**
     * Each Boolean is written as a presence int and then 1 or 0; for example, isNew = false writes
     * 1 then 0, while isNew = null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isNew == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isNew == true) 1 else 0)
        }
        if (isRecommended == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRecommended == true) 1 else 0)
        }
        if (isSpecial == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSpecial == true) 1 else 0)
        }
        if (isDiscount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDiscount == true) 1 else 0)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The status is stored by constant name, so renaming a constant makes older parcels
            // fail to read back.
            parcel.writeString(status?.name)
        }
        if (isHidden == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isHidden == true) 1 else 0)
        }
        if (isOwned == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isOwned == true) 1 else 0)
        }
        if (isFree == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isFree == true) 1 else 0)
        }
        if (inFavorite == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (inFavorite == true) 1 else 0)
        }
        if (variantsCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(variantsCount ?: 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductMeta> {
        override fun createFromParcel(parcel: Parcel): ProductMeta {
            // Each argument first reads its presence int and reads a value only when that int is
            // nonzero; arguments are evaluated in the order written, which must match the write
            // order exactly.
            return ProductMeta(
                isNew = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isRecommended = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isSpecial = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isDiscount = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                status = if (parcel.readInt() != 0) Status.valueOf(parcel.readString()!!) else null,
                isHidden = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isOwned = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isFree = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                inFavorite = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                variantsCount = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * The array is created empty, filled with nulls, for the Parcelable framework to populate.
         */
        override fun newArray(size: Int): Array<ProductMeta?> {
            return arrayOfNulls(size)
        }
    }
}
