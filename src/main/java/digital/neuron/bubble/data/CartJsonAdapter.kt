/*
 * Converts Cart to and from JSON with Moshi. fromJson matches each field name to an index in
 * options and hands the value to one of the per-type adapters taken from the Moshi instance at
 * construction. toJson writes all six fields in a fixed order. During reading, a bit mask records
 * which fields were seen. When all six appear, the primary constructor is called directly;
 * otherwise a reflective constructor that takes the mask fills in Kotlin defaults for the missing
 * ones, and it is looked up once and cached for later calls.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CartJsonAdapter(moshi: Moshi) : JsonAdapter<Cart>() {
  /**
   * Indices 0 to 5 of these names must match the when branches in fromJson, so reordering them
   * changes which field each branch fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productsCountDigital",
      "productsCountPhysical", "digitalProducts", "physicalProducts", "promoCodeId", "meta")

  /**
   * This one Int adapter serves both count fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "productsCountDigital")

  private val listOfCartProductAdapter: JsonAdapter<List<CartProduct>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CartProduct::class.java),
      emptySet(), "digitalProducts")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "promoCodeId")

  private val nullableMetaCartAdapter: JsonAdapter<MetaCart?> = moshi.adapter(MetaCart::class.java,
      emptySet(), "meta")

  @Volatile
  private var constructorRef: Constructor<Cart>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Cart").append(')') }

  override fun fromJson(reader: JsonReader): Cart? {
    var productsCountDigital: Int? = 0
    var productsCountPhysical: Int? = 0
    var digitalProducts: List<CartProduct>? = null
    var physicalProducts: List<CartProduct>? = null
    var promoCodeId: String? = null
    var meta: MetaCart? = null
    // Starts with all bits set, and each field read clears its own bit; reading only
    // productsCountDigital and meta leaves ~0x21, which is 0xffffffde.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          productsCountDigital = intAdapter.fromJson(reader)
          if (productsCountDigital == null) {
            // An explicit JSON null for a non-null field throws instead of falling back to the
            // default.
            throw Util.unexpectedNull("productsCountDigital", "productsCountDigital", reader)
          }
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          productsCountPhysical = intAdapter.fromJson(reader)
          if (productsCountPhysical == null) {
            throw Util.unexpectedNull("productsCountPhysical", "productsCountPhysical", reader)
          }
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          digitalProducts = listOfCartProductAdapter.fromJson(reader)
          if (digitalProducts == null) {
            throw Util.unexpectedNull("digitalProducts", "digitalProducts", reader)
          }
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          physicalProducts = listOfCartProductAdapter.fromJson(reader)
          if (physicalProducts == null) {
            throw Util.unexpectedNull("physicalProducts", "physicalProducts", reader)
          }
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          // promoCodeId and meta accept null, so a JSON null still clears the bit and overrides
          // any default value.
          promoCodeId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          meta = nullableMetaCartAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown names are skipped together with their values, so extra fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Use defaults for any parameter that wasn't seen in the stream
    return if (mask0 == 0xffffffc0.toInt()) {
      Cart(
          productsCountDigital!!,
          productsCountPhysical!!,
          digitalProducts!!,
          physicalProducts!!,
          promoCodeId,
          meta
      )
    } else {
      // Parameters are the six fields, then the mask marking which to replace with defaults, then
      // a marker parameter passed as null.
      val localConstructorRef = this.constructorRef
              ?: Cart::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
            List::class.java, List::class.java, String::class.java, MetaCart::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With only the two lists read, the mask is 0xfffffff3, so both counts, promoCodeId and meta
      // take their declared defaults.
      localConstructorRef.newInstance(productsCountDigital, productsCountPhysical,
          digitalProducts, physicalProducts, promoCodeId, meta, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Cart?) {
    // A null Cart is rejected instead of being written as JSON null; callers that need null wrap
    // the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productsCountDigital")
    intAdapter.toJson(writer, value_.productsCountDigital)
    writer.name("productsCountPhysical")
    intAdapter.toJson(writer, value_.productsCountPhysical)
    writer.name("digitalProducts")
    listOfCartProductAdapter.toJson(writer, value_.digitalProducts)
    writer.name("physicalProducts")
    listOfCartProductAdapter.toJson(writer, value_.physicalProducts)
    writer.name("promoCodeId")
    nullableStringAdapter.toJson(writer, value_.promoCodeId)
    writer.name("meta")
    nullableMetaCartAdapter.toJson(writer, value_.meta)
    writer.endObject()
  }
}
