/*
 * Reads single values from a JsonBuffer holding a small JSON object, using one-off Moshi adapters
 * whose write side does nothing. Each adapter opens the object and looks only at its first name,
 * so the value is found only when its key comes first.
 */
package digital.neuron.bubble.core.extension

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import moe.banana.jsonapi2.JsonBuffer

/**
 * Returns 0 for a null buffer or a null adapter result; {"count":5} gives 5, but
 * {"total":1,"count":5} gives 0.
 */
internal fun JsonBuffer<Any>?.getCount(): Int {
    return this?.get(object : JsonAdapter<Int>() {
      override fun toJson(writer: JsonWriter, value: Int?) {
      }

      override fun fromJson(reader: JsonReader): Int? {
        reader.beginObject()
        return if (reader.hasNext() && reader.nextName() == "count") {
          reader.nextInt()
        } else {
          0
        }
      }
    })?.let {
        return it
    } ?: 0
}

/**
 * Returns the first value only when its key is "source"; otherwise, or for an empty object or a
 * null buffer, returns null.
 */
internal fun JsonBuffer<Any>?.getSingleSource(): String? {
    return this?.get(object : JsonAdapter<String>() {
        override fun toJson(writer: JsonWriter, value: String?) {
        }

        override fun fromJson(reader: JsonReader): String? {
            reader.beginObject()
            return if (reader.hasNext()) {
                if (reader.nextName() == "source") {
                    reader.nextString()
                } else {
                    null
                }
            } else {
                null
            }
        }
    })
}

/**
 * Works like getCount for "variants_count", but returns null rather than 0 when the value is not
 * found.
 */
internal fun JsonBuffer<Any>?.getVariansCount(): Int? {
    return this?.get(object : JsonAdapter<Int>() {
        override fun toJson(writer: JsonWriter, value: Int?) {
        }

        override fun fromJson(reader: JsonReader): Int? {
            reader.beginObject()
            return if (reader.hasNext()) {
                if (reader.nextName() == "variants_count") {
                    reader.nextInt()
                } else {
                    null
                }

            } else {
                null
            }
        }

    })
}
