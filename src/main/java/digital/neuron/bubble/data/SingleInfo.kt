/*
 * Holds the metadata for one single as a Room row in "singles_info", with a Moshi JSON adapter,
 * and passes it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because the parcel is read back by
 * position.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
@Entity(tableName = "singles_info")
data class SingleInfo(
    @PrimaryKey var id: String,
    var name: String = "",
    var cover: String = "",
    var seriesName: String = "",
    var seriesId: String = "",
    var total: Int = 0,
    var downloaded: Int = 0,
    var read: Int = 0,
    var status: STATUS = STATUS.ERROR,
    var buy_date: Date = Date(0),
    var lastOpen: Date = Date(0),
    var markup: SingleData? = null,
    var key: ByteArray,
    var language: String = "",
    var contentUpdatedAt: Long = 0L,
    var source: String = ""
) : Parcelable {
    /**
     * Integer division truncates the percentage: read 3 of total 7 gives 300 / 7 = 42, returned as
     * "42". A total of 0 returns "0" instead of dividing by zero.
     */
    fun readPercent(): String = if (total == 0) "0" else ((read * 100) / total).toString()

    enum class STATUS {
        WAITING_FOR_LOAD,
        LOADING,
        ERROR,
        COMPLETED,
        CANCELLED
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(name)
        writeString(cover)
        writeString(seriesName)
        writeString(seriesId)
        writeInt(total)
        writeInt(downloaded)
        writeInt(read)
        // The status is written as its constant name, so renaming a STATUS constant makes
        // STATUS.valueOf throw on read.
        writeString(status.name)
        writeSerializable(buy_date)
        writeSerializable(lastOpen)
        writeSerializable(markup)
        writeByteArray(key)
        writeString(language)
        writeLong(contentUpdatedAt)
        writeString(source)
    }

    companion object CREATOR : Parcelable.Creator<SingleInfo> {
        override fun createFromParcel(parcel: Parcel): SingleInfo = parcel.run {
            // Only markup is read as nullable. Every other read asserts non-null, matching the
            // non-null properties.
            SingleInfo(
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readInt(),
                readInt(),
                readInt(),
                readString()!!.let { STATUS.valueOf(it) },
                readSerializable()!! as Date,
                readSerializable()!! as Date,
                readSerializable() as SingleData?,
                createByteArray()!!,
                readString()!!,
                readLong(),
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<SingleInfo?> = arrayOfNulls(size)
    }
}
