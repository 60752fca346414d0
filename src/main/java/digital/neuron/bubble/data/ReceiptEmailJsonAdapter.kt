/*
 * Reads and writes ReceiptEmail as a JSON object with a single "email" key, using Moshi. fromJson
 * uses a bitmask to record which constructor parameters appeared in the input. If email was
 * present it calls the constructor directly; otherwise it calls Kotlin's defaults constructor with
 * that mask so the declared default applies. The reflected constructor is looked up once and then
 * cached.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class ReceiptEmailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReceiptEmail>() {

  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<ReceiptEmail>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ReceiptEmail").append(')') }

  override fun fromJson(reader: JsonReader): ReceiptEmail {
    var email: String? = null
    // Every bit starts set, meaning every parameter still needs its default; reading a field
    // clears that field's bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = nullableStringAdapter.fromJson(reader)
          // -1 and inv(1) gives -2, which is 0xfffffffe as an Int.
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask matches only when bit 0 was cleared, that is, when the input had an "email" key,
    // even one whose value is null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReceiptEmail(email)
    }
    // Kotlin's defaults constructor takes the normal arguments, then the mask, then a marker. It
    // is cached in the volatile field so reflection runs once; if two threads race, the lookup
    // simply repeats.
    val localConstructor: Constructor<ReceiptEmail> = this.constructorRef ?:
        ReceiptEmail::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Bit 0 is still set here, so the constructor ignores the email passed in and uses the
    // declared default, null.
    return localConstructor.newInstance(
        email,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ReceiptEmail?) {
    if (value == null) {
      // Null is rejected; a caller must wrap the adapter in nullSafe() to write a null
      // ReceiptEmail.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    // The email goes through the nullable String adapter, so a null email is accepted here.
    nullableStringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
