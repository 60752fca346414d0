/*
 * Holds an invoice's payment data, copies it into an InvoiceEntity, checks whether it has expired,
 * and writes itself into an Android Parcel by hand. writeToParcel and createFromParcel must handle
 * the fields in exactly the same order. Each nullable field that is not a string is preceded by an
 * int flag: 0 for null, 1 for present.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.core.view.PaymentTypeView
import java.util.Date

@JsonClass(generateAdapter = true)
data class Invoice(
    var id: String = "",
    var total: String? = null,
    var paymentMethod: String? = null,
    var yaPaymentMethod: PaymentTypeView.TYPE? = null,
    var status: String? = null,
    var confirmationUrl: String? = null,
    var readyForPayment: Boolean? = false,
    var createdAt: Date? = null,
    var lines: List<InvoiceLine>? = null,
    var paymentToken: String? = null,
    var returnUrl: String? = null
): Parcelable {
    /**
     * Lines are not carried over, since null is passed for them, and id is assigned after
     * construction rather than through the constructor.
     */
    fun toEntity(): InvoiceEntity {
        val entity = InvoiceEntity(total, paymentMethod, yaPaymentMethod?.internalName,
            status, confirmationUrl, readyForPayment, createdAt, null, paymentToken, returnUrl)
        entity.id = id
        return entity
    }

    fun isExpired(): Boolean {
        // A missing createdAt counts as expired; otherwise the cutoff is now minus 86,400,000 ms
        // (24 h), so an invoice created 25 hours ago is expired.
        return createdAt == null || createdAt!! < Date(System.currentTimeMillis() - 24 * 3600 * 1000)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(total)
        parcel.writeString(paymentMethod)
        if (yaPaymentMethod == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The enum is stored by constant name and restored with valueOf, so renaming a
            // constant breaks reading parcels written before the rename.
            parcel.writeString(yaPaymentMethod?.name)
        }
        parcel.writeString(status)
        parcel.writeString(confirmationUrl)
        // The Boolean has three states: 0 for null, otherwise 1 followed by 1 for true or 0 for
        // false.
        if (readyForPayment == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (readyForPayment!!) 1 else 0)
        }
        parcel.writeSerializable(createdAt)
        if (lines == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The size comes before the items so the reader can allocate the list and call
            // InvoiceLine.CREATOR that many times.
            parcel.writeInt(lines!!.size)
            lines?.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(paymentToken)
        parcel.writeString(returnUrl)
    }

    companion object CREATOR : Parcelable.Creator<Invoice> {
        override fun createFromParcel(parcel: Parcel): Invoice {
            return Invoice(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else PaymentTypeView.TYPE.valueOf(parcel.readString()!!) },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readSerializable() as Date?,
                parcel.readInt().let { present ->
                    if (present == 0) null
                    else parcel.readInt().let { size ->
                        ArrayList<InvoiceLine>(size).also { arrayListOfLines ->
                            for (i in 0 until size) {
                                arrayListOfLines.add(InvoiceLine.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Invoice?> {
            return arrayOfNulls(size)
        }
    }


    enum class Card3dsState{
        WAITING_FOR_PAYMENT,
        CANCELED,
        UNSPECIFIED
    }
}
