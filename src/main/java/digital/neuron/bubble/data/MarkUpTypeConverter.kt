/*
 * Lets Room store a SingleData as Gson JSON text in one column and read it back; null stays null
 * both ways.
 */
package digital.neuron.bubble.data

import androidx.room.TypeConverter
import com.google.gson.Gson

object MarkUpTypeConverter {

    @TypeConverter
    @JvmStatic
    fun objectToString(singleData: SingleData?): String? {
        return singleData?.let { Gson().toJson(it) }
    }

    @TypeConverter
    @JvmStatic
    fun stringToObject(value: String?): SingleData? {
        return value?.let { Gson().fromJson(it, SingleData::class.java) }
    }

}
