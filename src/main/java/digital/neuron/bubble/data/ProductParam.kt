/*
 * Holds one typed product parameter and carries it across Android Parcels. The type travels as its
 * constant name and is rebuilt with valueOf.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductParam(
    /** Тип параметра */
    var type: Type,
    /** Имя параметра */
    var name: Int,
    /** Значение параметра */
    var value: String? = null
) : Parcelable {
    enum class Type {
        FORMAT,
        PAGE_NUMBER,
        COVER_TYPE,
        RELEASE_DATE,
        MATERIAL,
        WEIGHT,
        DIMENSIONS,
        CLOTHING_SIZE,
        COLOR,
        UNKNOWN
    }

    override fun describeContents(): Int = 0

    /**
     * Writes type, then name as an int, then value, in exactly the order createFromParcel reads
     * them, so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type.name)
        writeInt(name)
        writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<ProductParam> {
        override fun createFromParcel(parcel: Parcel): ProductParam = with(parcel) {
            // readString()!! throws if the type slot held null, and valueOf throws for a name that
            // is not a Type constant.
            ProductParam(Type.valueOf(readString()!!), readInt(), readString())
        }

        override fun newArray(size: Int): Array<ProductParam?> = arrayOfNulls(size)
    }
}
