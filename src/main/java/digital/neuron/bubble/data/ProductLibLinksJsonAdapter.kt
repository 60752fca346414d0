/*
 * Converts ProductLibLinks to and from a JSON object with the keys single, book, arch and series.
 * Each key's value is handled by a nullable adapter taken from the Moshi instance for that field's
 * type. Reading records which keys appeared in a bit mask. When all four keys appeared, it calls
 * the constructor directly; otherwise it looks up, by reflection, a constructor that takes the
 * mask, so that absent properties get their declared defaults. Writing emits all four keys and
 * rejects a null root value.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ProductLibLinksJsonAdapter(moshi: Moshi) : JsonAdapter<ProductLibLinks>() {

    /**
     * selectName returns positions in this list, so the when branches 0 to 3 and the mask bits
     * depend on this exact order.
     */
    private val options = JsonReader.Options.of(
        "single",
        "book",
        "arch",
        "series"
    )

    private val nullableSingleLibAdapter: JsonAdapter<digital.neuron.bubble.data.SingleLib?> = moshi.adapter(
        digital.neuron.bubble.data.SingleLib::class.java, emptySet(), "single")

    private val nullableBookLibAdapter: JsonAdapter<digital.neuron.bubble.data.BookLib?> = moshi.adapter(
        digital.neuron.bubble.data.BookLib::class.java, emptySet(), "book")

    private val nullableArchAdapter: JsonAdapter<digital.neuron.bubble.data.Arch?> = moshi.adapter(
        digital.neuron.bubble.data.Arch::class.java, emptySet(), "arch")

    private val nullableSeriesLibAdapter: JsonAdapter<digital.neuron.bubble.data.SeriesLib?> = moshi.adapter(
        digital.neuron.bubble.data.SeriesLib::class.java, emptySet(), "series")

    /**
     * fromJson fills this on first use; because it is volatile, other threads see the cached
     * constructor, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<digital.neuron.bubble.data.ProductLibLinks>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ProductLibLinks"})"
    }

    override fun fromJson(reader: JsonReader): digital.neuron.bubble.data.ProductLibLinks? {
        var single: digital.neuron.bubble.data.SingleLib? = null
        var book: digital.neuron.bubble.data.BookLib? = null
        var arch: digital.neuron.bubble.data.Arch? = null
        var series: digital.neuron.bubble.data.SeriesLib? = null
        // All bits start set, and reading the key at index i clears bit i even when its value is
        // JSON null; for example, reading only "book" turns -1 into 0xFFFFFFFD.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    single = nullableSingleLibAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv() }
                1 -> {
                    book = nullableBookLibAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv() }
                2 -> {
                    arch = nullableArchAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv() }
                3 -> {
                    series = nullableSeriesLibAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Together with skipName, this discards the unknown key and its entire value,
                    // including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This value means exactly bits 0 to 3 were cleared, so every key was present; a duplicate
        // key clears the same bit again, and its later value overwrites the earlier one.
        if (mask0 == 0xfffffff0.toInt()) {
            return ProductLibLinks(
                single = single,
                book = book,
                arch = arch,
                series = series
            )
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the presence mask
            val localConstructor: Constructor<digital.neuron.bubble.data.ProductLibLinks> =
                constructorRef ?: digital.neuron.bubble.data.ProductLibLinks::class.java.getDeclaredConstructor(
                    digital.neuron.bubble.data.SingleLib::class.java,
                    digital.neuron.bubble.data.BookLib::class.java,
                    digital.neuron.bubble.data.Arch::class.java,
                    digital.neuron.bubble.data.SeriesLib::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // A set bit in mask0 marks an argument as absent, so the constructor substitutes that
            // property's default; the trailing null fills the marker parameter. With only "book"
            // read, single, arch and series take their defaults.
            return localConstructor.newInstance(
                single,
                book,
                arch,
                series,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: digital.neuron.bubble.data.ProductLibLinks?) {
        // A null root cannot be written as an object, so the caller must wrap this adapter to
        // allow null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All four names are written even when a property is null; the delegate adapter writes a
        // JSON null, and the writer's serializeNulls setting decides whether that pair is kept.
        writer.beginObject()
        writer.name("single")
        nullableSingleLibAdapter.toJson(writer, value_.single)
        writer.name("book")
        nullableBookLibAdapter.toJson(writer, value_.book)
        writer.name("arch")
        nullableArchAdapter.toJson(writer, value_.arch)
        writer.name("series")
        nullableSeriesLibAdapter.toJson(writer, value_.series)
        writer.endObject()
    }
}
