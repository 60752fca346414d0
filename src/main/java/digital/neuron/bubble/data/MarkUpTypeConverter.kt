package digital.neuron.bubble.data

import com.google.gson.Gson

/**
 * Null passes through as null both ways, and a fresh Gson is created on every call.
 */
object MarkUpTypeConverter {

    @JvmStatic
    fun objectToString(singleData: SingleData?): String? {
        return singleData?.let { Gson().toJson(it) }
    }

    @JvmStatic
    fun stringToObject(value: String?): SingleData? {
        return value?.let { Gson().fromJson(it, SingleData::class.java) }
    }

}
