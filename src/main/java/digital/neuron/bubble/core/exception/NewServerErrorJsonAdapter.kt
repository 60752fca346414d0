/*
 * Reads and writes NewServerError JSON with three optional string fields: code, title and detail.
 * A bit mask records which keys were seen. When all three appear, the public constructor is
 * called. Otherwise a reflectively found constructor that takes the mask gives the missing fields
 * their declared defaults. That constructor is looked up once and cached.
 */
package digital.neuron.bubble.core.exception

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [NewServerError].
 */
internal class NewServerErrorJsonAdapter(moshi: Moshi) : JsonAdapter<NewServerError>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "title",
        "detail")

    /**
     * One nullable string adapter serves all three fields, so explicit JSON nulls are kept as null
     * values.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "code")

    @Volatile
    private var constructorRef: Constructor<NewServerError>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("NewServerError").append(')')
    }

    override fun fromJson(reader: JsonReader): NewServerError {
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        // Starts with all bits set. Clearing bit 0, 1 or 2 marks code, title or detail as read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    local0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 .inv())
                }
                1 -> {
                    local1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2 .inv())
                }
                2 -> {
                    local2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4 .inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 is -1 with the low three bits cleared, which means every field was read. For
        // example, reading only code gives mask0 = -2, which takes the reflective path.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return NewServerError(
                local0,
                local1,
                local2
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            var constructorRef = this.constructorRef
            // The constructor is found on first use and stored in the volatile field. Two
            // concurrent first calls may both do the lookup.
            if (constructorRef == null) {
                constructorRef = NewServerError::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // mask0 tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter.
            return constructorRef!!.newInstance(
                local0,
                local1,
                local2,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: NewServerError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null. Whether those nulls reach the output
        // depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value_.detail)
        writer.endObject()
    }
}
