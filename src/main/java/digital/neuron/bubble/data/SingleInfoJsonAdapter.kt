/*
 * Reads and writes a SingleInfo as a JSON object through Moshi, handing each property to an
 * adapter for its type. fromJson walks the object once, keeps the last value seen for each known
 * name and records in an int mask which of the defaulted properties arrived. When all of them
 * arrived it calls the primary constructor directly. Otherwise it calls, through reflection, the
 * constructor Kotlin provides for default arguments, which it looks up once and caches. toJson
 * writes every property back under the same names.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class SingleInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SingleInfo>() {
  /**
   * The index of each name here is the value selectName returns, and for every defaulted property
   * it is also the bit that fromJson clears in the mask, so adding or reordering names must shift
   * both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "cover",
      "seriesName", "seriesId", "total", "downloaded", "read", "status", "buy_date", "lastOpen",
      "markup", "key", "language", "contentUpdatedAt","source")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "total")

  private val statusAdapter: JsonAdapter<SingleInfo.STATUS> =
      moshi.adapter(SingleInfo.STATUS::class.java, emptySet(), "status")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "buy_date")

  /**
   * markup is the only property whose adapter result is kept even when it is null, so a JSON null
   * for it is accepted instead of rejected.
   */
  private val nullableSingleDataAdapter: JsonAdapter<SingleData?> =
      moshi.adapter(SingleData::class.java, emptySet(), "markup")

  private val byteArrayAdapter: JsonAdapter<ByteArray> = moshi.adapter(ByteArray::class.java,
      emptySet(), "key")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "contentUpdatedAt")

  /**
   * Holds the reflective constructor once it has been looked up. Volatile lets other threads see
   * it; if two threads race, both just do the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SingleInfo>? = null

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("SingleInfo").append(')')
  }

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): SingleInfo {
    var id: String? = null
    var name: String? = null
    var cover: String? = null
    var seriesName: String? = null
    var seriesId: String? = null
    // The numeric locals start at zero rather than null so they can be passed as primitive
    // arguments even when absent; in that case their mask bit stays set and the constructor uses
    // the declared default instead.
    var total: Int? = 0
    var downloaded: Int? = 0
    var read: Int? = 0
    var status: SingleInfo.STATUS? = null
    var buyDate: Date? = null
    var lastOpen: Date? = null
    var markup: SingleData? = null
    var key: ByteArray? = null
    var language: String? = null
    var contentUpdatedAt: Long? = 0L
    var source: String? = null
    // Starts with all 32 bits set; each defaulted property clears the bit at its option index when
    // read, so a set bit means the property was absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name not listed in options gives -1, and both the name and its value are skipped, so
      // extra fields never fail parsing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // id clears no bit because it has no default; its presence is checked only when the object
        // is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          // For example, reading name clears bit 1: -1 and ~2 gives 0xfffffffd.
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          cover = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cover", "cover",
              reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          seriesName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seriesName",
              "seriesName", reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          seriesId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seriesId",
              "seriesId", reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          downloaded = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloaded",
              "downloaded", reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          read = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read", "read", reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask = mask and (1 shl 8).inv()
        }
        9 -> {
          buyDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buy_date",
              "buy_date", reader)
          mask = mask and (1 shl 9).inv()
        }
        10 -> {
          lastOpen = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastOpen",
              "lastOpen", reader)
          mask = mask and (1 shl 10).inv()
        }
        11 -> {
          markup = nullableSingleDataAdapter.fromJson(reader)
          mask = mask and (1 shl 11).inv()
        }
        // key, like id, has no default, so it leaves the mask unchanged.
        12 -> key = byteArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
            reader)
        13 -> {
          language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
              "language", reader)
          mask = mask and (1 shl 13).inv()
        }
        14 -> {
          contentUpdatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentUpdatedAt",
              "contentUpdatedAt", reader)
          mask = mask and (1 shl 14).inv()
        }
        15 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
              "source", reader)
          mask = mask and (1 shl 15).inv()
        }
      }
    }
    reader.endObject()
    // Every property with a default value was present, so the primary constructor can be used.
    return if (mask == 0xffff1001.toInt()) {
      // 0xffff1001 keeps only bits 0 and 12 (id and key, which are never cleared) and bits 16 to
      // 31, so the mask equals it only when all 14 defaulted properties were read. The casts and
      // !! here cannot fail because a cleared bit means that value was read and was not null.
      @Suppress("UNCHECKED_CAST")
      SingleInfo(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name as String,
          cover = cover as String,
          seriesName = seriesName as String,
          seriesId = seriesId as String,
          total = total!!,
          downloaded = downloaded!!,
          read = read!!,
          status = status as SingleInfo.STATUS,
          buy_date = buyDate as Date,
          lastOpen = lastOpen as Date,
          markup = markup,
          key = key ?: throw Util.missingProperty("key", "key", reader),
          language = language as String,
          contentUpdatedAt = contentUpdatedAt!!,
          source = source as String
      )
    } else {
      // The parameter list is the 16 property types followed by an int for the mask and the
      // default-constructor marker; the order must match SingleInfo's constructor exactly or
      // getDeclaredConstructor throws.
      val localConstructor: Constructor<SingleInfo> = this.constructorRef ?:
              SingleInfo::class.java.getDeclaredConstructor(String::class.java,
                      String::class.java, String::class.java, String::class.java, String::class.java,
                      Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                      Int::class.javaPrimitiveType, SingleInfo.STATUS::class.java, Date::class.java,
                      Date::class.java, SingleData::class.java, ByteArray::class.java,
                      String::class.java, Long::class.javaPrimitiveType, String::class.java,
                      Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
              ).also { this.constructorRef = it }
      // For a set mask bit the constructor ignores the value passed and uses that parameter's
      // default. For example, if only cover is missing, the mask is 0xffff1005, so bit 2 is set
      // and cover takes its declared default while the other values are used as passed.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          cover,
          seriesName,
          seriesId,
          total,
          downloaded,
          read,
          status,
          buyDate,
          lastOpen,
          markup,
          key ?: throw Util.missingProperty("key", "key", reader),
          language,
          contentUpdatedAt,
          source,
          mask,
          null
      )
    }
  }

  /**
   * Writes all 16 names in the same order as options, including markup and key.
   */
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: SingleInfo?) {
    // This adapter does not handle null values itself; the message tells the caller to wrap it
    // with nullSafe() to write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("cover")
    stringAdapter.toJson(writer, value_.cover)
    writer.name("seriesName")
    stringAdapter.toJson(writer, value_.seriesName)
    writer.name("seriesId")
    stringAdapter.toJson(writer, value_.seriesId)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("downloaded")
    intAdapter.toJson(writer, value_.downloaded)
    writer.name("read")
    intAdapter.toJson(writer, value_.read)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("buy_date")
    dateAdapter.toJson(writer, value_.buy_date)
    writer.name("lastOpen")
    dateAdapter.toJson(writer, value_.lastOpen)
    writer.name("markup")
    nullableSingleDataAdapter.toJson(writer, value_.markup)
    writer.name("key")
    byteArrayAdapter.toJson(writer, value_.key)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("contentUpdatedAt")
    longAdapter.toJson(writer, value_.contentUpdatedAt)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }
}
