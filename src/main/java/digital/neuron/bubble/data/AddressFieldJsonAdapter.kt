/*
 * Converts AddressField objects to and from a JSON object with the keys internal, required,
 * display_name, internal_name and value, using Moshi's Boolean and String adapters for the values.
 * fromJson records in a bit mask which keys were present. When all five appear, it calls the
 * constructor directly. Otherwise it calls a constructor found by reflection that takes the mask
 * and fills each missing parameter with its default. That constructor is looked up once and cached
 * in constructorRef, and toJson always writes all five keys in a fixed order.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generierter Moshi-JsonAdapter fuer AddressField.
 */
class AddressFieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressField>() {
  /**
   * Token-Informationen zur Erkennung von AddressField-Eigenschaften im JSON.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("internal",
      "required", "display_name", "internal_name", "value")

  /**
   * JsonAdapter fuer nullable Boolean-Werte.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "internal")

  /**
   * JsonAdapter fuer nullable String-Werte.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "displayName")

  override fun toString(): String = "GeneratedJsonAdapter(${"AddressField"})"

  /**
   * Liest ein AddressField aus dem JSON.
   */
  override fun fromJson(reader: JsonReader): AddressField {
    var internal: Boolean? = null
    var required: Boolean? = null
    var displayName: String? = null
    var internalName: String? = null
    var value: String? = null
    // All bits start set, and bit i is cleared when the key at index i is read, so a bit that is
    // still set means that parameter takes its default. A key that is present with JSON null still
    // clears its bit and yields null, not the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Gelesene Felder loeschen ihr Bit in der Maske, damit fuer sie kein Default-Parameter genutzt wird.
          internal = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          required = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          internalName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        -1 -> {
          // Unbekannter Name: Name und Wert ueberspringen.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared, meaning every key was read. For example, if
    // only internal and value are present, the mask is 0xffffffee, so required, displayName and
    // internalName use their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      return AddressField(
          internal = internal,
          required = required,
          displayName = displayName,
          internalName = internalName,
          value = value
      )
    } else {
      // Nicht alle Felder gesetzt: Konstruktor mit Default-Parametern per Reflection aufrufen.
      val results: Constructor<AddressField> = this.constructorRef ?: AddressField::class.java.getDeclaredConstructor(
          Boolean::class.javaObjectType,
          Boolean::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        // The field is volatile, so other threads see the cached constructor. Concurrent first
        // calls may each look it up and store an equivalent constructor.
        this.constructorRef = it
      }

      return results.newInstance(
          internal,
          required,
          displayName,
          internalName,
          value,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Schreibt das AddressField-Objekt als JSON.
   */
  override fun toJson(writer: JsonWriter, value_: AddressField?) {
    // Null is rejected here, so callers writing nullable values need the nullSafe wrapper named in
    // the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("internal")
    nullableBooleanAdapter.toJson(writer, value_.internal)
    writer.name("required")
    nullableBooleanAdapter.toJson(writer, value_.required)
    writer.name("display_name")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("internal_name")
    nullableStringAdapter.toJson(writer, value_.internalName)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<AddressField>? = null
}
