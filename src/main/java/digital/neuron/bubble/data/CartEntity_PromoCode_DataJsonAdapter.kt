/*
 * Reads and writes CartEntity.PromoCode.Data as a JSON object with the keys "id" and "type". One
 * nullable-string adapter serves both keys. The PromoCode adapter obtains this type's adapter from
 * Moshi for its "data" value.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CartEntity_PromoCode_DataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CartEntity.PromoCode.Data>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CartEntity.PromoCode.Data").append(')') }

  public override fun fromJson(reader: JsonReader): CartEntity.PromoCode.Data {
    var id: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "id", 1 is "type" and -1 is any other key. For example, {"type": "promo", "x":
      // 1} sets type, skips x and leaves id null.
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CartEntity.PromoCode.Data(
        id = id,
        type = type)
  }

  /**
   * Both names are written on every call, whatever their values, so the output always has the same
   * two keys.
   */
  public override fun toJson(writer: JsonWriter, value_: CartEntity.PromoCode.Data?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
