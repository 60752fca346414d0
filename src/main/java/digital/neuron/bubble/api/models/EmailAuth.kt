/*
 * Carries an email and a nullable confirmed flag, and can cross Android process or component
 * boundaries as a Parcelable. It can also become an EmailAuthModel resource through toEntity. The
 * parcel holds the email string, then an int presence marker, then the flag only when present.
 */
package digital.neuron.bubble.api.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailAuth(
    val email: String?,
    val confirmed: Boolean? = false
): Parcelable {
    /**
     * Only the email is passed, so the resource gets its default confirmed value of false whatever
     * this object holds.
     */
    fun toEntity(): EmailAuthModel {
        return EmailAuthModel(email).apply { setId("") }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EmailAuth> = object : Parcelable.Creator<EmailAuth> {
            override fun createFromParcel(source: Parcel): EmailAuth = EmailAuth(
                source.readString(),
                // A leading 0 marks a null value, otherwise the flag follows
                if (source.readInt() == 0) null else source.readInt() != 0
            )
            override fun newArray(size: Int): Array<EmailAuth?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    /**
     * The write order must mirror createFromParcel exactly, or the read will misalign.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(email)
        // Null writes a single 0. A value writes 1 and then the flag, so true becomes 1,1 and
        // false becomes 1,0.
        if (confirmed == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (confirmed) 1 else 0)
        }
    }
}
