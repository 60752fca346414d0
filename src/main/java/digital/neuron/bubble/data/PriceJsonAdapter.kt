/*
 * Reads and writes Price as a JSON object with amount and currency keys, both handled by one
 * nullable String adapter. fromJson records in a bit mask which keys appeared. When both appeared
 * it calls the primary constructor; otherwise it goes through the synthetic defaults constructor
 * by reflection, so absent fields take their Kotlin default values. That constructor is looked up
 * once and cached in a volatile field.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PriceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Price>() {
    /**
     * The order here fixes what selectName returns: 0 for amount and 1 for currency.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount",
            "currency")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "amount")

    @Volatile
    private var constructorRef: Constructor<Price>? = null

    override fun toString(): String = buildString(27) {
            append("GeneratedJsonAdapter(").append("Price").append(')') }

    override fun fromJson(reader: JsonReader): Price {
        var amount: String? = null
        var currency: String? = null
        // All bits start set. Reading amount clears bit 0 and reading currency clears bit 1, so
        // input with only amount leaves 0xFFFFFFFE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    amount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0FFFFFFFE.toInt()
                }
                1 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0FFFFFFFD.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This holds only when both low bits were cleared, so no default value is needed.
        if (mask0 == 0x0FFFFFFFC.toInt()) {
            return Price(
                    amount = amount,
                    currency = currency
            )
        } else {
            // Copied into a local so the volatile field is read only once per call.
            var thisConstructorRef = constructorRef
            return if (thisConstructorRef == null) {
                // The trailing Int carries the mask that tells the synthetic constructor which
                // parameters take defaults, and the marker parameter receives null.
                thisConstructorRef = Price::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = thisConstructorRef
                thisConstructorRef.newInstance(amount, currency, mask0, null)
            } else {
                thisConstructorRef.newInstance(amount, currency, mask0, null)
            }
        }
    }

    /**
     * Both keys are always written, amount first, whatever their values.
     */
    override fun toJson(writer: JsonWriter, value_: Price?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        nullableStringAdapter.toJson(writer, value_.amount)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value_.currency)
        writer.endObject()
    }
}
