/*
 * Moshi adapter for Phone that reads a JSON object key by key and tracks in a bitmask which
 * defaulted parameters were supplied. When all of them appear, it calls the constructor directly.
 * Otherwise it reflectively calls the defaults-aware constructor, which it caches in a volatile
 * field. Writing always emits both keys in a fixed order, including null values.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
class PhoneJsonAdapter(moshi: Moshi) : JsonAdapter<Phone>() {

    private val options = JsonReader.Options.of("number", "confirmed")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "number")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType, emptySet(), "confirmed")

    @Volatile
    private var constructorRef: Constructor<Phone>? = null

    override fun fromJson(reader: JsonReader): Phone? {
        reader.beginObject()
        var number: String? = null
        var confirmed: Boolean? = null
        // All bits start set, and a set bit means "use the default". Bit 1 stands for confirmed;
        // number has no default, so it has no bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    confirmed = nullableBooleanAdapter.fromJson(reader)
                    // Clearing bit 1 marks confirmed as supplied, so an explicit JSON null stays
                    // null instead of becoming false.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"number":"1","confirmed":true}, mask0 ends at 0xfffffffd and the direct constructor
        // is used. For {"number":"1"}, mask0 stays -1, and the defaults constructor fills
        // confirmed with false.
        return if (mask0 == 0xfffffffd.toInt()) {
            Phone(number, confirmed)
        } else {
            // The constructor is looked up on first use and then reused; the trailing null passed
            // to it fills the marker parameter.
            val constructorRef = constructorRef ?:
                    Phone::class.java.getDeclaredConstructor(String::class.java,
                            Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            val localInstance = constructorRef.newInstance(number, confirmed, mask0, null)
            localInstance
        }
    }

    override fun toJson(writer: JsonWriter, value_: Phone?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableStringAdapter.toJson(writer, value_.number)
        writer.name("confirmed")
        nullableBooleanAdapter.toJson(writer, value_.confirmed)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Phone").append(')')
        }
    }
}
