/*
 * Lets Room store Bookmarks.Pages in one column as a Gson JSON string and turn it back into an
 * object, passing null through unchanged in both directions.
 */
package digital.neuron.bubble.data

import androidx.room.TypeConverter
import com.google.gson.Gson

import kotlin.jvm.JvmStatic

object PagesConverter {

    @TypeConverter
    @JvmStatic
    fun objectToString(obj: Bookmarks.Pages?): String? {
        return if (obj == null) null else Gson().toJson(obj)
    }

    @TypeConverter
    @JvmStatic
    fun stringToObject(value: String?): Bookmarks.Pages? {
        return if (value == null) null else Gson().fromJson(value, Bookmarks.Pages::class.java)
    }

}
