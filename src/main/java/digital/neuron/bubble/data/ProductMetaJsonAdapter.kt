/*
 * Reads and writes ProductMeta as a JSON object through Moshi. fromJson matches each key against a
 * fixed name table and decodes its value with one of three nullable delegate adapters. It clears
 * one mask bit per key seen, then builds the object in one of two ways. If all ten keys arrived,
 * it calls the plain constructor; otherwise it calls a reflective defaults constructor, cached in
 * a volatile field, that fills the missing properties. toJson writes the same ten keys in the same
 * order, handing null values to the delegates.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Адаптер для [ProductMeta].
 */
class ProductMetaJsonAdapter(moshi: Moshi) : JsonAdapter<ProductMeta>() {
    /**
     * The option indices 0 to 9 line up with the when branches in fromJson and with the mask bits
     * 0x1 to 0x200, so reordering this list means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isNew", "isRecommended",
        "isSpecial", "isDiscount", "status", "isHidden", "isOwned", "isFree", "inFavorite",
        "variantsCount")

    /**
     * A single Boolean adapter is shared by all nine Boolean properties, not only isNew.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNew")

    private val nullableStatusAdapter: JsonAdapter<ProductMeta.Status?> =
        moshi.adapter(ProductMeta.Status::class.java, emptySet(), "status")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "variantsCount")

    @Volatile
    private var constructorRef: Constructor<ProductMeta>? = null

    /**
     * Returns a fixed label that does not depend on any state; 33 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ProductMeta").append(')')
    }

    /**
     * Keys may come in any order and may repeat. A repeated key overwrites the earlier value and
     * clears the same bit again, so duplicates leave the mask unchanged. A key sent with an
     * explicit null counts as present, so its property becomes null rather than its default.
     */
    override fun fromJson(reader: JsonReader): ProductMeta {
        var isNew: Boolean? = null
        var isRecommended: Boolean? = null
        var isSpecial: Boolean? = null
        var isDiscount: Boolean? = null
        var status: ProductMeta.Status? = null
        var isHidden: Boolean? = null
        var isOwned: Boolean? = null
        var isFree: Boolean? = null
        var inFavorite: Boolean? = null
        var variantsCount: Int? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index into options for a known key and -1 for any other key.
            when (reader.selectName(options)) {
                0 -> {
                    isNew = nullableBooleanAdapter.fromJson(reader)
                    // For example, JSON holding only isNew and status clears 0x1 and 0x10, which
                    // leaves mask0 = -1 & ~0x11 = -18.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    isRecommended = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    isSpecial = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    isDiscount = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    status = nullableStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    isHidden = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    isOwned = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    isFree = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    inFavorite = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    variantsCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields do not
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with its low ten bits cleared (-1 - 0x3FF), which means every one of the ten
        // keys was seen. The higher bits always stay set.
        if (mask0 == -1024) {
            // All properties were present, no defaults needed
            return ProductMeta(
                isNew = isNew,
                isRecommended = isRecommended,
                isSpecial = isSpecial,
                isDiscount = isDiscount,
                status = status,
                isHidden = isHidden,
                isOwned = isOwned,
                isFree = isFree,
                inFavorite = inFavorite,
                variantsCount = variantsCount
            )
        }
        // Missing properties get their defaults through the synthetic constructor
        val localConstructor: Constructor<ProductMeta> = this.constructorRef
            ?: ProductMeta::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                ProductMeta.Status::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The reflective lookup above must list the ten property types in constructor order, then
        // one primitive int mask slot, then the marker type; changing ProductMeta's properties
        // means changing that list. Here a set bit in mask0 makes the constructor use that
        // parameter's default, and the trailing null fills the marker slot. Reflection exceptions
        // from newInstance reach the caller.
        return localConstructor.newInstance(
            isNew,
            isRecommended,
            isSpecial,
            isDiscount,
            status,
            isHidden,
            isOwned,
            isFree,
            inFavorite,
            variantsCount,
            mask0,
            null
        )
    }

    /**
     * A null ProductMeta is refused instead of being written as JSON null; writing null output
     * requires the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: ProductMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, and each null value is passed
        // on to its delegate adapter.
        writer.beginObject()
        writer.name("isNew")
        nullableBooleanAdapter.toJson(writer, value_.isNew)
        writer.name("isRecommended")
        nullableBooleanAdapter.toJson(writer, value_.isRecommended)
        writer.name("isSpecial")
        nullableBooleanAdapter.toJson(writer, value_.isSpecial)
        writer.name("isDiscount")
        nullableBooleanAdapter.toJson(writer, value_.isDiscount)
        writer.name("status")
        nullableStatusAdapter.toJson(writer, value_.status)
        writer.name("isHidden")
        nullableBooleanAdapter.toJson(writer, value_.isHidden)
        writer.name("isOwned")
        nullableBooleanAdapter.toJson(writer, value_.isOwned)
        writer.name("isFree")
        nullableBooleanAdapter.toJson(writer, value_.isFree)
        writer.name("inFavorite")
        nullableBooleanAdapter.toJson(writer, value_.inFavorite)
        writer.name("variantsCount")
        nullableIntAdapter.toJson(writer, value_.variantsCount)
        writer.endObject()
    }
}
