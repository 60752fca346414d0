/*
 * Holds one invoice line's kind and amount and parcels them. The kind is written by enum constant
 * name, not internalName, and read back with valueOf, so writer and reader must agree on constant
 * names. A null kind round-trips as null.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

data class InvoiceLine(
    var kind: TYPE? = null,
    var amount: String? = null
) : Parcelable {

    /**
     * internalName is the kind string used in invoice_line data, matched by InvoiceLineEntity;
     * parcelling uses name instead.
     */
    enum class TYPE(val internalName: String) {
        BASE("base"),
        SHIPMENT("shipment"),
        ACCUM_DISCOUNT("accum_discount"),
        PROMOCODE_DISCOUNT("promocode_discount")
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind?.name)
        parcel.writeString(amount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InvoiceLine> {
            override fun createFromParcel(parcel: Parcel) =
                InvoiceLine(parcel.readString()?.let { TYPE.valueOf(it) }, parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<InvoiceLine>(size)
        }
    }
}
