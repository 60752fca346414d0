/*
 * Converts UserMedia to and from a JSON object keyed by property names. fromJson reads keys in any
 * order, skips unknown ones and records in a bitmask which of the twelve properties appeared. When
 * all of them appear it calls the primary constructor. Otherwise it calls, through reflection, the
 * constructor Kotlin provides for default arguments, so missing properties take their declared
 * defaults. toJson hands every property to the writer under its key.
 */
package digital.neuron.bubble.features.avatar.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserMediaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<digital.neuron.bubble.features.avatar.data.UserMedia>() {
    /**
     * selectName returns a key's position in this list, so the order must match the branches in
     * fromJson: 0 for id through 11 for mediaLibID.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "mediaType",
        "path",
        "thumbPath",
        "basket",
        "duration",
        "timeStamp",
        "width",
        "height",
        "miniThumbMagic",
        "albumName",
        "mediaLibID",
    )

    /**
     * One adapter serves each type: the long adapter for id, duration and timeStamp; the int
     * adapter for width and height; and the string adapter for the six nullable text properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "id",
    )

    private val mediaTypeAdapter:JsonAdapter<MediaType> =  moshi.adapter(
        MediaType::class.java,
        emptySet(),
        "mediaType",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "path",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "width",
    )

    /**
     * Cached after the first reflective lookup; Volatile makes the stored reference visible to
     * other threads that share this adapter.
     */
    @Volatile
    private var constructorRef: Constructor<UserMedia>? = null


    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("UserMedia").append(')')
    }

    override fun fromJson(reader: JsonReader): UserMedia? {
        // Non-null primitives start at 0 rather than null because the reflective call unboxes
        // them. For missing keys, the defaults replace these values.
        var id: Long? = 0L
        var type: MediaType? = null
        var path: String? = null
        var thumbPath: String? = null
        var basket: String? = null
        var duration: Long? = 0L
        var timeStamp: Long? = 0L
        var width: Int? = 0
        var height: Int? = 0
        var miniThumbMagic: String? = null
        var albumName: String? = null
        var mediaLibID: String? = null
        // All bits start set, and reading property n clears bit n. After the loop, any set bit
        // among the low twelve marks a missing key.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key outside the options, and that key's name and
                    // value are both dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property throws the exception that
                    // Util.unexpectedNull builds, which names the property and the reader's path.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                    mask = mask and 1.inv()
                }
                1 -> {
                    type = mediaTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mediaType",
                        "mediaType",
                        reader,
                    )
                    mask = mask and 2.inv()
                }
                2 -> {
                    // Nullable properties accept a JSON null and still count as present.
                    path = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    thumbPath = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    basket = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration",
                        "duration",
                        reader,
                    )
                    mask = mask and 32.inv()
                }
                6 -> {
                    timeStamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeStamp",
                        "timeStamp",
                        reader,
                    )
                    mask = mask and 64.inv()
                }
                7 -> {
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "width",
                        "width",
                        reader,
                    )
                    mask = mask and 128.inv()
                }
                8 -> {
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "height",
                        "height",
                        reader,
                    )
                    mask = mask and 256.inv()
                }
                9 -> {
                    miniThumbMagic = nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    albumName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    mediaLibID = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when bits 0–11 are all clear, meaning every key was
        // read. Example: input without basket leaves 16 set, giving mask 0xfffff010, so it takes
        // the reflective branch.
        return if (mask == 0xfffff000.toInt()) {
            UserMedia(
                id = id!!,
                mediaType = type ?: throw NullPointerException("null cannot be cast to non-null type digital.neuron.bubble.features.avatar.data.MediaType"),
                path = path,
                thumbPath = thumbPath,
                basket = basket,
                duration = duration!!,
                timeStamp = timeStamp!!,
                width = width!!,
                height = height!!,
                miniThumbMagic = miniThumbMagic,
                albumName = albumName,
                mediaLibID = mediaLibID,
            )
        } else {
            // The signature is the twelve property types, then an Int bitmask, then the
            // default-constructor marker; this matches Kotlin's extra constructor for default
            // arguments. A set bit makes it use that property's declared default.
            val localConstructor = constructorRef ?: UserMedia::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                MediaType::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // The mask passed here decides which arguments are replaced by defaults, and the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                id,
                type,
                path,
                thumbPath,
                basket,
                duration,
                timeStamp,
                width,
                height,
                miniThumbMagic,
                albumName,
                mediaLibID,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: digital.neuron.bubble.features.avatar.data.UserMedia?) {
        // Null values are refused here; wrapping the adapter with nullSafe handles them before
        // this point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order and spelling as the options list.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("mediaType")
        mediaTypeAdapter.toJson(writer, value_.mediaType)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.name("thumbPath")
        nullableStringAdapter.toJson(writer, value_.thumbPath)
        writer.name("basket")
        nullableStringAdapter.toJson(writer, value_.basket)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("timeStamp")
        longAdapter.toJson(writer, value_.timeStamp)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("miniThumbMagic")
        nullableStringAdapter.toJson(writer, value_.miniThumbMagic)
        writer.name("albumName")
        nullableStringAdapter.toJson(writer, value_.albumName)
        writer.name("mediaLibID")
        nullableStringAdapter.toJson(writer, value_.mediaLibID)
        writer.endObject()
    }
}
