/*
 * Moshi adapter that converts FiltersData to and from a JSON object with eight named fields.
 * fromJson reads fields in any order into nullable locals, using delegate adapters resolved once
 * from the given Moshi instance. A bit mask records which defaultable fields were seen: if all
 * were, the primary constructor is called, otherwise a reflective constructor lets absent fields
 * take their Kotlin defaults. toJson writes every field in a fixed order. The cached reflective
 * constructor is the only mutable state, and it is shared across calls.
 */
package digital.neuron.bubble.features.filter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.features.filter.FilterActivity.CoverType
import digital.neuron.bubble.features.filter.FilterActivity.FiltersData
import digital.neuron.bubble.features.filter.FilterActivity.ProductType
import java.lang.reflect.Constructor

class FilterActivity_FiltersDataJsonAdapter(moshi: Moshi) : JsonAdapter<FiltersData>() {
  /**
   * The position of each name is the index selectName returns and the when branches in fromJson
   * match: 0 is isDigitalFilters and 7 is ageRestrict. A name not in this list yields -1.
   */
  private val options: Options = Options.of("isDigitalFilters", "productType", "coverType",
      "characters", "artists", "colorists", "scenarists", "ageRestrict")

  /**
   * Delegates are resolved once per adapter instance, so fromJson and toJson reuse them on every
   * call.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isDigitalFilters")

  private val setOfProductTypeAdapter: JsonAdapter<Set<ProductType>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, ProductType::class.java),
      emptySet(), "productType")

  private val nullableCoverTypeAdapter: JsonAdapter<CoverType?> = moshi.adapter(CoverType::class.java,
      emptySet(), "coverType")

  /**
   * One Person-set adapter serves characters, artists, colorists and scenarists, since all four
   * have the same type.
   */
  private val setOfPersonAdapter: JsonAdapter<Set<Person>> = moshi.adapter(Types.newParameterizedType(Set::class.java,
      Person::class.java), emptySet(), "characters")

  /**
   * Int::class.javaObjectType supplies the boxed element type, because a generic Set cannot hold
   * primitive ints.
   */
  private val setOfIntAdapter: JsonAdapter<Set<Int>> = moshi.adapter(Types.newParameterizedType(Set::class.java,
      Int::class.javaObjectType), emptySet(), "ageRestrict")

  /**
   * Filled by fromJson the first time a defaultable field is absent. Volatile makes a constructor
   * found on one thread visible to others; two threads racing here only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FiltersData>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("FilterActivity.FiltersData").append(')')
    }

  override fun fromJson(reader: JsonReader): FiltersData {
    var isDigitalFilters: Boolean? = null
    var productType: Set<ProductType>? = null
    var coverType: CoverType? = null
    var characters: Set<Person>? = null
    var artists: Set<Person>? = null
    var colorists: Set<Person>? = null
    var scenarists: Set<Person>? = null
    var ageRestrict: Set<Int>? = null
    // Starts with all bits set. Reading a defaultable field clears its bit, from bit 1 for
    // productType to bit 7 for ageRestrict, and a bit left set later tells the defaults
    // constructor to use that parameter's default. Bit 0 is never cleared because isDigitalFilters
    // is required on both construction paths.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a non-null property fails at once with unexpectedNull instead of being
        // stored.
        0 -> isDigitalFilters = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDigitalFilters",
            "isDigitalFilters", reader)
        1 -> {
            productType = setOfProductTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productType",
                "productType", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
          }
        2 -> {
            // coverType is nullable, so a JSON null is accepted here and still clears bit 2,
            // marking the field as given.
            coverType = nullableCoverTypeAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
          }
        3 -> {
            characters = setOfPersonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("characters",
                "characters", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
          }
        4 -> {
            artists = setOfPersonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artists", "artists",
                reader)
            mask0 = mask0 and 0xffffffef.toInt()
          }
        5 -> {
            colorists = setOfPersonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorists",
                "colorists", reader)
            mask0 = mask0 and 0xffffffdf.toInt()
          }
        6 -> {
            scenarists = setOfPersonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scenarists",
                "scenarists", reader)
            mask0 = mask0 and 0xffffffbf.toInt()
          }
        7 -> {
            ageRestrict = setOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ageRestrict",
                "ageRestrict", reader)
            mask0 = mask0 and 0xffffff7f.toInt()
          }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Worked example: if all seven defaultable fields appear, bits 1 to 7 are cleared and -1
    // becomes 0xffffff01, so this branch runs. If only productType is missing, bit 1 stays set,
    // the mask is 0xffffff03, and control falls through to the reflective path.
    if (mask0 == 0xffffff01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      
      val isDigitalFilters_ = isDigitalFilters ?: throw Util.missingProperty("isDigitalFilters",
          "isDigitalFilters", reader)
      // The mask shows each of these was read, and each read already rejected null, so these
      // throws only guard the cast to non-null types.
      val productType_ = productType ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.Set<digital.neuron.bubble.features.filter.FilterActivity.ProductType>")
      val characters_ = characters ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.Set<digital.neuron.bubble.data.Person>")
      val artists_ = artists ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.Set<digital.neuron.bubble.data.Person>")
      val colorists_ = colorists ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.Set<digital.neuron.bubble.data.Person>")
      val scenarists_ = scenarists ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.Set<digital.neuron.bubble.data.Person>")
      val ageRestrict_ = ageRestrict ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.Set<kotlin.Int>")
      return FiltersData(
          isDigitalFilters_,
          productType_,
          coverType,
          characters_,
          artists_,
          colorists_,
          scenarists_,
          ageRestrict_)
    }
    // Reflectively invoke the synthetic defaults constructor, then the passed parameters.
    @Suppress("RedundantNullableReturnType", "UNCHECKED_CAST")
    var localConstructorRef: Constructor<FiltersData>? = this.constructorRef
    // The parameter types match the eight properties in order, then a primitive Int for the mask,
    // then the marker type for the last argument.
    if (localConstructorRef == null) {
      localConstructorRef = FiltersData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Set::class.java, CoverType::class.java, Set::class.java, Set::class.java, Set::class.java,
          Set::class.java, Set::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    val localmask0: Int = mask0
    // Absent fields go in as null with their mask bit set, so the constructor substitutes their
    // defaults. isDigitalFilters must still be present, otherwise missingProperty is thrown. The
    // trailing null fills the marker parameter.
    val result = localConstructorRef!!.newInstance(
        isDigitalFilters ?: throw Util.missingProperty("isDigitalFilters", "isDigitalFilters",
        reader),
        productType,
        coverType,
        characters,
        artists,
        colorists,
        scenarists,
        ageRestrict,
        localmask0,
        null)
    return result
  }

  /**
   * Names are written in the same order as options. Element encoding is left to the delegates; for
   * example, each Person in the four sets goes through the shared Person adapter.
   */
  override fun toJson(writer: JsonWriter, value_: FiltersData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isDigitalFilters")
    booleanAdapter.toJson(writer, value_.isDigitalFilters)
    writer.name("productType")
    setOfProductTypeAdapter.toJson(writer, value_.productType)
    writer.name("coverType")
    nullableCoverTypeAdapter.toJson(writer, value_.coverType)
    writer.name("characters")
    setOfPersonAdapter.toJson(writer, value_.characters)
    writer.name("artists")
    setOfPersonAdapter.toJson(writer, value_.artists)
    writer.name("colorists")
    setOfPersonAdapter.toJson(writer, value_.colorists)
    writer.name("scenarists")
    setOfPersonAdapter.toJson(writer, value_.scenarists)
    writer.name("ageRestrict")
    setOfIntAdapter.toJson(writer, value_.ageRestrict)
    writer.endObject()
  }
}
