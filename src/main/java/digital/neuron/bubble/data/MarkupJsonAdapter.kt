/*
 * Reads and writes Markup as a JSON object with keys h, w, x and y, all through one shared float
 * adapter. Reading fills four nullable locals while walking the object and builds Markup only
 * after the object closes, so key order in the input does not matter. Writing emits the four keys
 * in a fixed order.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MarkupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Markup>() {
  /**
   * selectName returns the index of a matching key here (h=0 through y=3), or -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("h", "w", "x", "y")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(),
      "h")

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Markup").append(')') }

  public override fun fromJson(reader: JsonReader): Markup {
    var h: Float? = null
    var w: Float? = null
    var x: Float? = null
    var y: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, while a repeated key just overwrites the earlier
        // value.
        0 -> h = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("h", "h", reader)
        1 -> w = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("w", "w", reader)
        2 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        3 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws here; for example, {"h":1,"w":2,"x":3} fails on y.
    return Markup(h = h ?: throw Util.missingProperty("h", "h", reader), w =
          w ?: throw Util.missingProperty("w", "w", reader), x =
          x ?: throw Util.missingProperty("x", "x", reader), y =
          y ?: throw Util.missingProperty("y", "y", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: Markup?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("h")
    floatAdapter.toJson(writer, value_.h)
    writer.name("w")
    floatAdapter.toJson(writer, value_.w)
    writer.name("x")
    floatAdapter.toJson(writer, value_.x)
    writer.name("y")
    floatAdapter.toJson(writer, value_.y)
    writer.endObject()
  }
}
