/*
 * Converts Bookmarks.Pages to and from a JSON object with a single "data" key and passes the list
 * to a Moshi adapter for MutableList<PageData>. While reading, a bit mask records whether "data"
 * appeared, and the mask decides how the object is built. The constructor that applies defaults is
 * looked up once and cached in a volatile field.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Bookmarks_PagesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Bookmarks.Pages>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableMutableListOfPageDataAdapter: JsonAdapter<MutableList<PageData>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, PageData::class.java),
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<Bookmarks.Pages>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Bookmarks.Pages").append(')') }

  override fun fromJson(reader: JsonReader): Bookmarks.Pages? {
    var data: MutableList<PageData>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableMutableListOfPageDataAdapter.fromJson(reader)
          // Clearing bit 0 marks "data" as present, so -1 becomes 0xfffffffe.
          mask0 = mask0 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When "data" was read, the mask equals 0xfffffffe and the value is passed directly, even if
    // it is a JSON null. When "data" is absent, the mask stays -1 and the defaults constructor
    // fills in the declared default.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters default value, call constructor directly
      Bookmarks.Pages(
        data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Bookmarks.Pages::class.java.getDeclaredConstructor(MutableList::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(
        data,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Bookmarks.Pages?) {
    // A null Pages cannot be written. A null data list is still written, as the "data" name
    // followed by a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableMutableListOfPageDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
