/*
 * Reads and writes PageData as a JSON object with imgUrl and index keys, passing each value to a
 * nullable String or Int adapter taken from Moshi at construction. fromJson accepts the keys in
 * any order and skips unknown names. toJson always writes both keys, even when a value is null.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PageDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageData>() {

  private val options: JsonReader.Options = JsonReader.Options.of("imgUrl", 
      "index")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "imgUrl")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "index")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PageData").append(')')
  }

  override fun fromJson(reader: JsonReader): PageData {
    var imgUrl: String? = null
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's position in options, 0 for imgUrl or 1 for index, or -1 for any
      // other name. A repeated key overwrites the value read before it.
      when (reader.selectName(options)) {
        0 -> imgUrl = nullableStringAdapter.fromJson(reader)
        1 -> index = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PageData(
        imgUrl = imgUrl,
        index = index
    )
  }

  override fun toJson(writer: JsonWriter, value_: PageData?) {
    if (value_ == null) {
      // A bare null PageData is refused rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imgUrl")
    nullableStringAdapter.toJson(writer, value_.imgUrl)
    writer.name("index")
    nullableIntAdapter.toJson(writer, value_.index)
    writer.endObject()
  }
}
