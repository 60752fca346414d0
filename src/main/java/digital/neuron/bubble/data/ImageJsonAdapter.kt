/*
 * Reads and writes Image as a flat JSON object through Moshi's streaming reader and writer.
 * Reading clears one mask bit per recognised key. If all six keys arrived, the primary constructor
 * is called directly. Otherwise a constructor that also takes the mask and a marker is found by
 * reflection and cached, and it supplies defaults for the properties whose bits are still set.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
    /**
     * The key order here matches the branches in fromJson: selectName returns 0 for url through 5
     * for mediaLibId, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height",
        "fileType", "fileSize", "mediaLibId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "mediaLibId")

    /**
     * The reflective lookup runs once, and the volatile field lets other threads reuse the cached
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun toString(): String {
        return StringBuilder(27).apply { append("GeneratedJsonAdapter(")
                .append("Image")
                .append(')') }.toString()
    }

    override fun fromJson(reader: JsonReader): Image {
        return reader.run {
            // Reading option n clears bit n; for example, "url" clears bit 0 with and -0x2, and
            // "mediaLibId" clears bit 5 with and -0x21.
            var mask0 = -1
            var url: String? = null
            // These zeros are placeholders: if the key is absent its bit stays set and the
            // constructor ignores the passed value.
            var width: Int? = 0
            var height: Int? = 0
            var fileType: String? = null
            var fileSize: Int? = 0
            beginObject()
            var mediaLibId: String? = null
            while (hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown keys are dropped together with their values, so the loop stays
                        // aligned on the next name.
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        // A JSON null for a non-null property fails with Moshi's unexpected-null
                        // data exception naming the property.
                        url = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("url", "url",
                            reader)
                        mask0 = mask0 and -0x2
                    }
                    1 -> {
                        width = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("width", "width",
                            reader)
                        mask0 = mask0 and -0x3
                    }
                    2 -> {
                        height = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("height", "height",
                            reader)
                        mask0 = mask0 and -0x5
                    }
                    3 -> {
                        fileType = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("fileType",
                            "fileType", reader)
                        mask0 = mask0 and -0x9
                    }
                    4 -> {
                        fileSize = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("fileSize",
                            "fileSize", reader)
                        mask0 = mask0 and -0x11
                    }
                    5 -> {
                        // Null is accepted here and the bit is still cleared, so an explicit null
                        // replaces any default.
                        mediaLibId = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and -0x21
                    }
                }
            }
            endObject()
            // Clearing the low six bits of -1 gives -64; JSON lacking only mediaLibId leaves bit 5
            // set, which gives -32 and takes the reflective path.
            if (mask0 == -64) {
                return@run Image(url!!, width!!, height!!, fileType!!, fileSize!!, mediaLibId)
            } else {
                val localConstructor: Constructor<Image> = this@ImageJsonAdapter.constructorRef ?: Image::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@ImageJsonAdapter.constructorRef = it }
                return@run localConstructor.newInstance(url, width, height, fileType, fileSize, mediaLibId, mask0,
                    null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Image?) {
        if (value_ == null) {
            // Callers that need nulls must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("fileType")
        stringAdapter.toJson(writer, value_.fileType)
        writer.name("fileSize")
        intAdapter.toJson(writer, value_.fileSize)
        writer.name("mediaLibId")
        nullableStringAdapter.toJson(writer, value_.mediaLibId)
        writer.endObject()
    }
}
