/*
 * Reads and writes MetaCart as a JSON object with seven snake_case keys, using one adapter per
 * value type. Reading tracks which keys appeared in a bit mask. If all seven appeared, it calls
 * the normal constructor. Otherwise it calls the Kotlin-generated defaults constructor, which is
 * found by reflection once and cached, so absent keys get MetaCart's own default values. Writing
 * always emits all seven keys in a fixed order.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetaCartJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MetaCart>() {
  @Volatile
  private var constructorRef: Constructor<MetaCart>? = null

  /**
   * The index order here matches the bit each key clears in mask0, from min_order_price at bit 0
   * through physical_discounts at bit 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("min_order_price", "free_shipment",
      "physical_total_weight", "physical_cost", "physical_cost_without_discounts",
      "physical_final_cost", "physical_discounts")

  private val nullablePriceAdapter: JsonAdapter<Price?> = moshi.adapter<Price?>(Price::class.java,
      emptySet(), "min_order_e")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "totalWeight")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "cost")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "physicalDiscounts")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("MetaCart").append(')') }

  public override fun fromJson(reader: JsonReader): MetaCart {
    var min_order_e: Price? = null

    var freeShipment: Price? = null

    // Starts as null, not MetaCart's default of 0; that default is applied only through the mask
    // path below.
    var totalWeight: Int? = null

    var cost: String? = null

    var costWithoutDiscounts: String? = null

    var costFinal: String? = null

    var physicalDiscounts: Boolean? = null

    // -1 has all bits set, meaning every parameter still needs its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          min_order_e = nullablePriceAdapter.fromJson(reader)
          // Clears bit 0. A key that is present but null still counts as present, so its field
          // stays null rather than taking a default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          freeShipment = nullablePriceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          totalWeight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          cost = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          costWithoutDiscounts = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          costFinal = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          physicalDiscounts = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with the low seven bits cleared, meaning every key was seen.
    return if (mask0 == 0xffffff80.toInt()) {
      // Every property was present, so the primary constructor is enough
      MetaCart(
        min_order_e = min_order_e,
        freeShipment = freeShipment,
        totalWeight = totalWeight,
        cost = cost,
        costWithoutDiscounts = costWithoutDiscounts,
        costFinal = costFinal,
        physicalDiscounts = physicalDiscounts
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (transient used / optional parameter)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: MetaCart::class.java.getDeclaredConstructor(
          Price::class.java,
          Price::class.java,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The synthetic constructor takes the seven values, then the mask whose set bits select
      // defaults, then a null marker. For example, JSON with only physical_cost gives mask
      // 0xfffffff7, so cost is kept, totalWeight becomes 0 and the rest become null.
      localConstructor.newInstance(min_order_e, freeShipment, totalWeight, cost,
          costWithoutDiscounts, costFinal, physicalDiscounts, mask0, null)
    }
  }

  /**
   * Each field goes through its nullable adapter, so null fields are passed to the writer as null
   * values.
   */
  public override fun toJson(writer: JsonWriter, value_: MetaCart?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min_order_price")
    nullablePriceAdapter.toJson(writer, value_.min_order_e)
    writer.name("free_shipment")
    nullablePriceAdapter.toJson(writer, value_.freeShipment)
    writer.name("physical_total_weight")
    nullableIntAdapter.toJson(writer, value_.totalWeight)
    writer.name("physical_cost")
    nullableStringAdapter.toJson(writer, value_.cost)
    writer.name("physical_cost_without_discounts")
    nullableStringAdapter.toJson(writer, value_.costWithoutDiscounts)
    writer.name("physical_final_cost")
    nullableStringAdapter.toJson(writer, value_.costFinal)
    writer.name("physical_discounts")
    nullableBooleanAdapter.toJson(writer, value_.physicalDiscounts)
    writer.endObject()
  }
}
