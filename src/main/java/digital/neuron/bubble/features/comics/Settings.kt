/*
 * Holds the reader options and copies them to and from Preferences, through a Parcel, and to JSON
 * through SettingsJsonAdapter. fromPrefs and toPrefs map the same three fields, so a round trip
 * keeps isDebug even though the settings screen shows no row for it.
 */
package digital.neuron.bubble.features.comics

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.READER_DEFAULT_ANIM_DURATION
import digital.neuron.bubble.READER_DEFAULT_BACKGROUND
import digital.neuron.bubble.repositories.Preferences

/**
 * Moshi pairs this class with SettingsJsonAdapter by the ClassNameJsonAdapter naming convention.
 */
@JsonClass(generateAdapter = true)
class Settings(
  var isDebug: Boolean = false,
  var backgroundColor: Int = READER_DEFAULT_BACKGROUND,
  var animDuration: Long = READER_DEFAULT_ANIM_DURATION.toLong()
) : Parcelable {

  /**
   * Preferences stores the duration as an Int, so the Long is narrowed with toInt. The same prefs
   * object is returned.
   */
  fun toPrefs(prefs: Preferences): Preferences {
    return prefs.apply {
      readerDebug = isDebug
      readerSettingBackground = backgroundColor
      readerSettingAnimDuration = animDuration.toInt()
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // The write order must match the read order in createFromParcel, and the flag is written as 1
    // or 0.
    out.writeInt(if (isDebug) 1 else 0)
    out.writeInt(backgroundColor)
    out.writeLong(animDuration)
  }

  companion object {
    @JvmField
    val CREATOR : Parcelable.Creator<Settings> = object : Parcelable.Creator<Settings> {
      override fun createFromParcel(parcel: Parcel): Settings {
        return Settings(parcel.readInt() != 0, parcel.readInt(), parcel.readLong())
      }

      override fun newArray(size: Int): Array<Settings?> = arrayOfNulls(size)
    }

    fun fromPrefs(prefs: Preferences): Settings {
      return Settings(prefs.readerDebug, prefs.readerSettingBackground, prefs.readerSettingAnimDuration.toLong())
    }
  }
}
