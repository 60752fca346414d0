/*
 * Converts Settings to and from a JSON object with the keys isDebug, backgroundColor and
 * animDuration, using Moshi's adapters for each value type. fromJson records in a bit mask which
 * keys it saw. When all three keys appear it calls the constructor directly. Otherwise it calls
 * the Kotlin defaults constructor, so each missing key takes the class default. toJson always
 * writes all three keys.
 */
package digital.neuron.bubble.features.comics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Settings>() {
  /**
   * The positions here are what selectName returns and what the when branches match: 0 for
   * isDebug, 1 for backgroundColor, 2 for animDuration.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isDebug",
      "backgroundColor",
      "animDuration")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isDebug")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "backgroundColor")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "animDuration")

  /**
   * Holds the constructor after the first reflective lookup. It is volatile so other threads see
   * the cached value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Settings>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Settings").append(')')
  }

  override fun fromJson(reader: JsonReader): Settings {
    // All bits start set and reading a key clears its bit, so any bit still set tells the defaults
    // constructor to use that parameter's default.
    var mask0 = -1
    var isDebug: Boolean? = false
    var backgroundColor: Int? = 0
    var animDuration: Long? = 0L
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here rather than falling back to the default.
          isDebug = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDebug", "isDebug",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          backgroundColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          animDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("animDuration", "animDuration", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 were all cleared, so every key was present. For example, JSON
    // holding only isDebug leaves 0xfffffffe. Bits 1 and 2 are still set, so backgroundColor and
    // animDuration become READER_DEFAULT_BACKGROUND and READER_DEFAULT_ANIM_DURATION.
    if (mask0 == 0xfffffff8.toInt()) {
      // Constructor parameters match mask, call constructor directly
      return Settings(
          isDebug = isDebug!!,
          backgroundColor = backgroundColor!!,
          animDuration = animDuration!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Settings> = constructorRef ?:
          Settings::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // For parameters whose bit is set, the local values passed here are ignored, and the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          isDebug,
          backgroundColor,
          animDuration,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Settings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in a fixed order, and each one is written even when it equals its default.
    writer.beginObject()
    writer.name("isDebug")
    booleanAdapter.toJson(writer, value_.isDebug)
    writer.name("backgroundColor")
    intAdapter.toJson(writer, value_.backgroundColor)
    writer.name("animDuration")
    longAdapter.toJson(writer, value_.animDuration)
    writer.endObject()
  }
}
