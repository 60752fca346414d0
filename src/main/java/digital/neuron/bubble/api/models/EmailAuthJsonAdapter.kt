/*
 * Reads and writes EmailAuth as a JSON object with the keys email and confirmed, using one
 * nullable Moshi adapter per field. fromJson records in a bit mask whether confirmed appeared.
 * When it did, fromJson calls the constructor directly. Otherwise it uses a reflective constructor
 * that applies the Kotlin default of false. That reflective constructor is looked up once and
 * cached in a volatile field.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmailAuthJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmailAuth>() {
  /**
   * The key order fixes the indices that selectName returns: 0 for email and 1 for confirmed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email",
      "confirmed")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "email")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "confirmed")

  @Volatile
  private var constructorRef: Constructor<EmailAuth>? = null

  override fun toString(): String = "GeneratedJsonAdapter(EmailAuth)"

  override fun fromJson(reader: JsonReader): EmailAuth {
    var email: String? = null
    var confirmed: Boolean? = null
    // All bits start set. Bit value 2 stands for confirmed and is cleared once that key is read,
    // even when its JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Email has no default value, so it needs no mask bit; when it is absent it stays null.
        0 -> email = nullableStringAdapter.fromJson(reader)
        1 -> {
          confirmed = nullableBooleanAdapter.fromJson(reader)
          // $mask is inverted
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with bit 2 cleared, meaning confirmed was present.
    // {"email":"a","confirmed":null} takes this branch and keeps null, while {"email":"a"} leaves
    // the mask at -1 and falls to the default path.
    return if (mask0 == 0xfffffffd.toInt()) {
      EmailAuth(
          email = email,
          confirmed = confirmed
      )
    } else {
      // The constructor takes both fields, the mask and a marker, and uses the default for each
      // parameter whose bit is still set. Concurrent first calls may each look it up, but they
      // store the same constructor.
      val localConstructor = constructorRef ?:
          EmailAuth::class.java.getDeclaredConstructor(String::class.java,
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
          email,
          confirmed,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: EmailAuth?) {
    if (value == null) {
      // Null input throws instead of writing anything, so callers wanting JSON null must wrap this
      // adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("confirmed")
    nullableBooleanAdapter.toJson(writer, value.confirmed)
    writer.endObject()
  }
}
