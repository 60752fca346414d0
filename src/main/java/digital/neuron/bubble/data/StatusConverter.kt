/*
 * Lets Room store SingleInfo.STATUS values as their enum names, passing null through both ways.
 */
package digital.neuron.bubble.data

import androidx.room.TypeConverter

object StatusConverter {

    @TypeConverter
    @JvmStatic
    fun objectToString(obj: SingleInfo.STATUS?): String? = obj?.name

    /**
     * An unknown name makes valueOf throw.
     */
    @TypeConverter
    @JvmStatic
    fun stringToObject(value: String?): SingleInfo.STATUS? = value?.let { SingleInfo.STATUS.valueOf(it) }

}
