/*
 * Moshi adapter that turns a JSON object into DisplaySettings.Tabs and back. fromJson collects
 * each known key into a nullable local and skips unknown keys. It builds Tabs only after the
 * object ends, so a key given twice keeps its last value and a missing key fails. toJson writes
 * all three booleans in a fixed order.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import digital.neuron.bubble.data.DisplaySettings.Tabs

/**
 * See [DisplaySettings.Tabs]
 */
public class DisplaySettings_TabsJsonAdapter(moshi: Moshi) : JsonAdapter<Tabs>() {
  /**
   * The index order must match the when branches in fromJson: 0 is about, 1 is digital and 2 is
   * physical.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("about", "digital", "physical")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "about")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DisplaySettings.Tabs").append(')') }

  public override fun fromJson(reader: JsonReader): Tabs {
    var about: Boolean? = null
    var digital: Boolean? = null
    var physical: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once instead of waiting for the missing-property check.
        0 -> about = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("about", "about",
            reader)
        1 -> digital = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("digital",
            "digital", reader)
        2 -> physical = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("physical",
            "physical", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed, because skipName alone would leave the value to be read as the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"about":true,"digital":false} throws here for the missing physical key.
    return Tabs(
        about = about ?: throw Util.missingProperty("about", "about", reader),
        digital = digital ?: throw Util.missingProperty("digital", "digital", reader),
        physical = physical ?: throw Util.missingProperty("physical", "physical", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Tabs?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("about")
    booleanAdapter.toJson(writer, value_.about)
    writer.name("digital")
    booleanAdapter.toJson(writer, value_.digital)
    writer.name("physical")
    booleanAdapter.toJson(writer, value_.physical)
    writer.endObject()
  }
}
