/*
 * Reads and writes FrameData as a flat JSON object with the keys x, y, width, height and scale.
 * Reading looks up each key by its index in options, skips unknown keys and checks after the
 * object closes that all five were present. An explicit JSON null for any key throws
 * unexpectedNull, and a missing key throws missingProperty. Writing emits the keys in a fixed
 * order, and a null FrameData must be handled by wrapping the adapter with nullSafe.
 */
package digital.neuron.bubble.features.comics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FrameDataJsonAdapter(moshi: Moshi) : JsonAdapter<FrameData>() {
  /**
   * selectName returns indexes in this order, so the cases in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height",
      "scale")

  /**
   * One Int adapter serves all four integer fields; "x" only names the field in error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "x")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "scale")

  override fun toString(): String = "GeneratedJsonAdapter(" + "FrameData" + ")"

  override fun fromJson(reader: JsonReader): FrameData {
    // The fields start as null so that a missing key can be told apart from a zero value.
    var x: Int? = null
    var y: Int? = null
    var width: Int? = null
    var height: Int? = null
    var scale: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one.
        0 -> x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        2 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        4 -> scale = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale", "scale",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing keys are checked only after the whole object has been read, so the first absent
    // field in constructor order is reported.
    reader.endObject()
    return FrameData(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        scale = scale ?: throw Util.missingProperty("scale", "scale", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FrameData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output uses the same key names as options, so fromJson can read back what toJson writes.
    writer.beginObject()
    writer.name("x")
    intAdapter.toJson(writer, value_.x)
    writer.name("y")
    intAdapter.toJson(writer, value_.y)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("scale")
    doubleAdapter.toJson(writer, value_.scale)
    writer.endObject()
  }
}
