/*
 * Describes a promo code that can be parcelled, turned into a PromoCodeEntity or stored as JSON.
 * writeToParcel puts an int marker before each nullable number, flag and type: 0 means null, and 1
 * means a value follows. createFromParcel reads the same sequence back in the same order, so the
 * two methods must stay in step.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.core.extension.empty

@JsonClass(generateAdapter = true)
data class PromoCode(
    /** ID промокода */
    var id: String = String.empty(),
    /** Код */
    var code: String? = null,
    /** Дата завершения действия кода */
    var expiresAt: Long? = null,
    /** Размер скидки */
    var discount: Int? = null,
    /** Флаг активности кода */
    var isActive: Boolean? = null,
    /** Тип промокода */
    var type: PromoCodeType? = PromoCodeType.CART,
    /** Описание */
    var description: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // id is written as it is, and createFromParcel reads it back with !!; code and description
        // go in as plain nullable strings.
        writeString(id)
        writeString(code)

        // For example, expiresAt = null writes just 0, while expiresAt = 5 writes 1 followed by
        // the long 5.
        expiresAt.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeLong(it)
            }
        }

        discount.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(it)
            }
        }

        isActive.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                // The flag is stored as the int 1 or 0 after its marker and read back as != 0.
                writeInt(if (it) 1 else 0)
            }
        }

        type.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                // type is stored by constant name, so createFromParcel's valueOf throws on a name
                // that is not a PromoCodeType constant.
                writeString(it.name)
            }
        }

        writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<PromoCode> {
        override fun createFromParcel(parcel: Parcel): PromoCode = with(parcel) {
            PromoCode(
                readString()!!,
                readString(),
                if (readInt() == 0) null else readLong(),
                if (readInt() == 0) null else readInt(),
                if (readInt() == 0) null else readInt() != 0,
                if (readInt() == 0) null else PromoCodeType.valueOf(readString()!!),
                readString()
            )
        }

        override fun newArray(size: Int): Array<PromoCode?> = arrayOfNulls(size)
    }

    /**
     * Copies code, expiresAt, discount and isActive through the constructor and then sets id; type
     * and description are not carried into the entity.
     */
    fun toEntity() = PromoCodeEntity(
        code = code,
        expiresAt = expiresAt,
        discount = discount,
        isActive = isActive
    ).also { it.id = id }
}
