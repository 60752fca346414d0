/*
 * Converts MetaOrder to and from JSON with Moshi, mapping each snake_case key to a constructor
 * property. fromJson walks the object once and matches each key by index against options. It hands
 * each value to a type adapter and clears one bit of a mask for every key it sees. The mask then
 * chooses between the plain constructor and a reflective constructor that fills unseen parameters
 * with their defaults. toJson writes all seven keys in a fixed order.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class MetaOrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MetaOrder>() {
    /**
     * The key order here fixes the indices that selectName returns, and so the branches in
     * fromJson; reordering one list means reordering the other.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("humanized_address", "min_order_price", "free_shipment",
                    "cost_without_discounts", "discounts", "expiration_date", "payment_notice")

    /**
     * One string adapter serves all three string properties and one Price adapter serves both
     * prices; the last argument only names the property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "humanizedAddress")

    private val nullablePriceAdapter: JsonAdapter<Price?> =
            moshi.adapter<Price?>(Price::class.java, emptySet(), "minOrderPrice")

    /**
     * The boxed Boolean type lets the adapter return null for a JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "discounts")

    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter<Date?>(Date::class.java, emptySet(), "pointExpiration")

    // Cached defaults constructor, looked up on first use.
    @Volatile
    private var constructorRef: Constructor<MetaOrder>? = null

    /**
     * Capacity 31 is exactly the length of "GeneratedJsonAdapter(MetaOrder)".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("MetaOrder").append(')')
    }

    override fun fromJson(reader: JsonReader): MetaOrder? {
        var humanizedAddress: String? = null
        var minOrderPrice: Price? = null
        var freeShipment: Price? = null
        var costWithoutDiscounts: String? = null
        var discounts: Boolean? = null
        var pointExpiration: Date? = null
        var paymentNotice: String? = null
        // Starts with all 32 bits set. Bits 0 to 6 stand for the seven properties in constructor
        // order, and a bit is cleared when its key appears, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    humanizedAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    minOrderPrice = nullablePriceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    freeShipment = nullablePriceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    costWithoutDiscounts = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    discounts = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    pointExpiration = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    paymentNotice = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xffffff80 (-128, which is -1 with the low seven bits cleared) only when
        // all seven keys were present. For JSON holding just "discounts", mask0 is -1 and ~0x10 =
        // 0xffffffef, so the reflective branch runs.
        return if (mask0 == 0xffffff80.toInt()) {
            MetaOrder(
                    humanizedAddress = humanizedAddress,
                    minOrderPrice = minOrderPrice,
                    freeShipment = freeShipment,
                    costWithoutDiscounts = costWithoutDiscounts,
                    discounts = discounts,
                    pointExpiration = pointExpiration,
                    paymentNotice = paymentNotice
            )
        } else {
            // Looks up the constructor that takes the seven values plus an int mask and a marker,
            // then stores it so later calls skip the reflection lookup. Each set bit makes that
            // constructor use the parameter's default, which is null for every property here, so
            // both branches yield the same values.
            val localConstructor: Constructor<MetaOrder> = this.constructorRef
                    ?: MetaOrder::class.java.getDeclaredConstructor(String::class.java,
                    Price::class.java, Price::class.java, String::class.java, Boolean::class.javaObjectType,
                    Date::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(humanizedAddress, minOrderPrice, freeShipment, costWithoutDiscounts,
                    discounts, pointExpiration, paymentNotice, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MetaOrder?) {
        // A null order is rejected instead of being written as JSON null; the adapter must be
        // wrapped in nullSafe() to allow that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("humanized_address")
        nullableStringAdapter.toJson(writer, value_.humanizedAddress)
        writer.name("min_order_price")
        nullablePriceAdapter.toJson(writer, value_.minOrderPrice)
        writer.name("free_shipment")
        nullablePriceAdapter.toJson(writer, value_.freeShipment)
        writer.name("cost_without_discounts")
        nullableStringAdapter.toJson(writer, value_.costWithoutDiscounts)
        writer.name("discounts")
        nullableBooleanAdapter.toJson(writer, value_.discounts)
        writer.name("expiration_date")
        nullableDateAdapter.toJson(writer, value_.pointExpiration)
        writer.name("payment_notice")
        nullableStringAdapter.toJson(writer, value_.paymentNotice)
        writer.endObject()
    }
}
