/*
 * Reads and writes CartEntity.PromoCode as a JSON object with a single "data" key, handing the
 * nested value to the Moshi adapter for PromoCode.Data. Unknown keys are skipped, and a missing
 * "data" key leaves data null in the result.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CartEntity_PromoCodeJsonAdapter(moshi: Moshi) :
    JsonAdapter<CartEntity.PromoCode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableDataAdapter: JsonAdapter<CartEntity.PromoCode.Data?> =
      moshi.adapter(CartEntity.PromoCode.Data::class.java, emptySet(), "data")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CartEntity.PromoCode").append(')') }

  public override fun fromJson(reader: JsonReader): CartEntity.PromoCode {
    var data: CartEntity.PromoCode.Data? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "data" and -1 for any other key, so {"data": {...}, "links": {}}
      // reads data and skips links.
      when (reader.selectName(options)) {
        0 -> data = nullableDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CartEntity.PromoCode(
        data = data)
  }

  public override fun toJson(writer: JsonWriter, value_: CartEntity.PromoCode?) {
    // Only a null PromoCode is rejected here. A null data is still written under the "data" name
    // by the nested adapter.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("data")
    nullableDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
