/*
 * Converts Product objects to and from JSON objects with Moshi, using 29 named properties. The
 * constructor looks up one delegate adapter per distinct property type, and both fromJson and
 * toJson route each property through those delegates. fromJson collects values into locals and
 * records in a bit mask which properties that have Kotlin default values were seen. When all of
 * them were seen, it calls Product's primary constructor. Otherwise it calls Product's
 * defaults-aware constructor by reflection and caches that lookup in a volatile field shared
 * across calls. toJson writes every property in a fixed order.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
  /**
   * The positions in this name table are the indices selectName returns in fromJson: "id" is 0 and
   * "favVisibility" is 28. Any reordering must be matched by the when branches, the mask bits and
   * the constructor parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "category", "name",
      "description", "slug", "isbn", "sku", "urlId", "placementIndex", "webpage",
      "coverDescription", "oldPrice", "currentPrice", "priceCurrency", "priceLink", "ageRestriction",
      "params", "meta", "libLinks", "cover", "arch", "series", "gallery", "variants", "status",
      "needUpdate", "authors", "characters", "favVisibility")

  /**
   * This delegate is shared by id, name and description, so fromJson adds its own null check for
   * each of these non-null properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The category property has no default, so if it is absent, fromJson ends with missingProperty
   * after the object is read.
   */
  private val categoryAdapter: JsonAdapter<Product.Category> =
      moshi.adapter(Product.Category::class.java, emptySet(), "category")

  /**
   * It is the same String type as stringAdapter but serves the nullable properties slug through
   * ageRestriction, whose JSON null is stored as is.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "slug")

  /**
   * The boxed Integer type lets urlId hold null, while placementIndex uses the primitive lookup in
   * intAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "urlId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "placementIndex")

  private val nullableListOfProductParamAdapter: JsonAdapter<List<ProductParam>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductParam::class.java),
      emptySet(), "params")

  private val nullableProductMetaAdapter: JsonAdapter<ProductMeta?> =
      moshi.adapter(ProductMeta::class.java, emptySet(), "meta")

  private val nullableProductLibLinksAdapter: JsonAdapter<ProductLibLinks?> =
      moshi.adapter(ProductLibLinks::class.java, emptySet(), "libLinks")

  private val nullableImageAdapter: JsonAdapter<Image?> =
      moshi.adapter(Image::class.java, emptySet(), "cover")

  private val nullableArchAdapter: JsonAdapter<Arch?> =
      moshi.adapter(Arch::class.java, emptySet(), "arch")

  private val nullableSeriesLibAdapter: JsonAdapter<SeriesLib?> =
      moshi.adapter(SeriesLib::class.java, emptySet(), "series")

  private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "gallery")

  /**
   * Variants are Products themselves, so nested objects under "variants" are read with a Product
   * adapter obtained from Moshi.
   */
  private val nullableListOfProductAdapter: JsonAdapter<List<Product>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(),
      "variants")

  private val nullableSingleInfoAdapter: JsonAdapter<SingleInfo?> =
      moshi.adapter(SingleInfo::class.java, emptySet(), "status")

  /**
   * The boxed Boolean lets needUpdate keep a JSON null, while favVisibility goes through
   * booleanAdapter and rejects null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "needUpdate")

  /**
   * This delegate is shared by authors and characters, and fromJson rejects a JSON null for both.
   */
  private val listOfPersonAdapter: JsonAdapter<List<Person>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Person::class.java), emptySet(),
      "authors")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "favVisibility")

  /**
   * It caches the reflective constructor lookup from fromJson's fallback branch, and volatile
   * makes a stored value visible to other threads. Two threads arriving first may both look it up
   * and each store an equivalent Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Product>? = null

  /**
   * The capacity of 29 matches the resulting text: 21 characters for the prefix, 7 for "Product"
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Product").append(')') }

  /**
   * It reads one JSON object in a single pass and fails on a JSON null for any non-null property.
   * It throws missingProperty only for id and category, the two properties without defaults, and
   * every other absent property takes Product's default.
   */
  override fun fromJson(reader: JsonReader): Product {
    var id: String? = null
    var category: Product.Category? = null
    var name: String? = null
    var description: String? = null
    var slug: String? = null
    var isbn: String? = null
    var sku: String? = null
    var urlId: Int? = null
    // The 0 only fills the primitive int slot of the fallback constructor; while bit 8 of mask
    // stays set, that constructor applies Product's own default instead.
    var placementIndex: Int? = 0
    var webpage: String? = null
    var coverDescription: String? = null
    var oldPrice: String? = null
    var currentPrice: String? = null
    var priceCurrency: String? = null
    var priceLink: String? = null
    var ageRestriction: String? = null
    var params: List<ProductParam>? = null
    var meta: ProductMeta? = null
    var libLinks: ProductLibLinks? = null
    var cover: Image? = null
    var arch: Arch? = null
    var series: SeriesLib? = null
    var gallery: List<Image>? = null
    var variants: List<Product>? = null
    var status: SingleInfo? = null
    var needUpdate: Boolean? = null
    var authors: List<Person>? = null
    var characters: List<Person>? = null
    // As with placementIndex, false only fills the primitive boolean slot, and bit 28 decides
    // whether the constructor uses it or Product's default.
    var favVisibility: Boolean? = false
    // All 32 bits start set. Bit i stands for constructor parameter i and is cleared when that
    // property is read: placementIndex at index 8 clears 1 shl 8 = 256 via and -257. id and
    // category never clear bits 0 and 1.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key runs its branch again, so the last value wins, and its bit is simply
      // cleared again.
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown name is skipped together with its whole value, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here at once with unexpectedNull, whereas an absent id
          // fails only after endObject with missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          category = categoryAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("category", "category", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          // -5 is the complement of 1 shl 2, clearing the bit for name at index 2; each later
          // branch clears its own index the same way.
          mask = mask and -5
        }
        3 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask = mask and -9
        }
        4 -> {
          // The bit is cleared even when the value is null, so "slug": null yields a null slug
          // rather than Product's default for it.
          slug = nullableStringAdapter.fromJson(reader)
          mask = mask and -17
        }
        5 -> {
          isbn = nullableStringAdapter.fromJson(reader)
          mask = mask and -33
        }
        6 -> {
          sku = nullableStringAdapter.fromJson(reader)
          mask = mask and -65
        }
        7 -> {
          urlId = nullableIntAdapter.fromJson(reader)
          mask = mask and -129
        }
        8 -> {
          // A JSON null is rejected here even though placementIndex has a default; only an absent
          // key falls back to that default.
          placementIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "placementIndex", "placementIndex", reader)
          mask = mask and -257
        }
        9 -> {
          webpage = nullableStringAdapter.fromJson(reader)
          mask = mask and -513
        }
        10 -> {
          coverDescription = nullableStringAdapter.fromJson(reader)
          mask = mask and -1025
        }
        11 -> {
          oldPrice = nullableStringAdapter.fromJson(reader)
          mask = mask and -2049
        }
        12 -> {
          currentPrice = nullableStringAdapter.fromJson(reader)
          mask = mask and -4097
        }
        13 -> {
          priceCurrency = nullableStringAdapter.fromJson(reader)
          mask = mask and -8193
        }
        14 -> {
          priceLink = nullableStringAdapter.fromJson(reader)
          mask = mask and -16385
        }
        15 -> {
          ageRestriction = nullableStringAdapter.fromJson(reader)
          mask = mask and -32769
        }
        16 -> {
          params = nullableListOfProductParamAdapter.fromJson(reader)
          mask = mask and -65537
        }
        17 -> {
          meta = nullableProductMetaAdapter.fromJson(reader)
          mask = mask and -131073
        }
        18 -> {
          libLinks = nullableProductLibLinksAdapter.fromJson(reader)
          mask = mask and -262145
        }
        19 -> {
          cover = nullableImageAdapter.fromJson(reader)
          mask = mask and -524289
        }
        20 -> {
          arch = nullableArchAdapter.fromJson(reader)
          mask = mask and -1048577
        }
        21 -> {
          series = nullableSeriesLibAdapter.fromJson(reader)
          mask = mask and -2097153
        }
        22 -> {
          gallery = nullableListOfImageAdapter.fromJson(reader)
          mask = mask and -4194305
        }
        23 -> {
          variants = nullableListOfProductAdapter.fromJson(reader)
          mask = mask and -8388609
        }
        24 -> {
          status = nullableSingleInfoAdapter.fromJson(reader)
          mask = mask and -16777217
        }
        25 -> {
          needUpdate = nullableBooleanAdapter.fromJson(reader)
          mask = mask and -33554433
        }
        26 -> {
          // An empty array is accepted, and only a JSON null is rejected.
          authors = listOfPersonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authors",
              "authors", reader)
          mask = mask and -67108865
        }
        27 -> {
          characters = listOfPersonAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("characters", "characters", reader)
          mask = mask and -134217729
        }
        28 -> {
          favVisibility = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("favVisibility", "favVisibility", reader)
          mask = mask and -268435457
        }
      }
    }
    // Construction waits until the whole object is consumed, so the presence checks for id and
    // category happen below rather than in the loop.
    reader.endObject()
    // Every property with a default value was present, so the primary constructor can be used
    if (mask == 0xe0000003.toInt()) {
      // The !! operators cannot fail here: a cleared bit means the property was read, and the
      // reads for name, description, placementIndex, authors, characters and favVisibility all
      // reject null.
      @Suppress("UNCHECKED_CAST")
      return Product(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          category = category ?: throw Util.missingProperty("category", "category", reader),
          name = name!!,
          description = description!!,
          slug = slug,
          isbn = isbn,
          sku = sku,
          urlId = urlId,
          placementIndex = placementIndex!!,
          webpage = webpage,
          coverDescription = coverDescription,
          oldPrice = oldPrice,
          currentPrice = currentPrice,
          priceCurrency = priceCurrency,
          priceLink = priceLink,
          ageRestriction = ageRestriction,
          params = params,
          meta = meta,
          libLinks = libLinks,
          cover = cover,
          arch = arch,
          series = series,
          gallery = gallery,
          variants = variants,
          status = status,
          needUpdate = needUpdate,
          authors = authors!!,
          characters = characters!!,
          favVisibility = favVisibility!!
      )
    } else {
      // This constructor takes the 29 property types in options order, then an int mask and the
      // marker parameter, which is the shape Kotlin gives constructors with default arguments. It
      // is stored in constructorRef so later calls skip the lookup.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Product> = constructorRef ?:
          Product::class.java.getDeclaredConstructor(String::class.java, Product.Category::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          ProductMeta::class.java, ProductLibLinks::class.java, Image::class.java,
          Arch::class.java, SeriesLib::class.java, List::class.java, List::class.java,
          SingleInfo::class.java, Boolean::class.javaObjectType, List::class.java, List::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Passing mask makes every parameter whose bit is still set take its default. For example,
      // an object holding only id and category leaves bits 2 to 28 set, so the other 27 properties
      // take defaults and the passed nulls, 0 and false are ignored.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          category ?: throw Util.missingProperty("category", "category", reader),
          name,
          description,
          slug,
          isbn,
          sku,
          urlId,
          placementIndex,
          webpage,
          coverDescription,
          oldPrice,
          currentPrice,
          priceCurrency,
          priceLink,
          ageRestriction,
          params,
          meta,
          libLinks,
          cover,
          arch,
          series,
          gallery,
          variants,
          status,
          needUpdate,
          authors,
          characters,
          favVisibility,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * It writes all 29 properties in options order with no omission of defaults; whether null values
   * of nullable properties appear depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Product?) {
    // A null Product is rejected here, and callers that need null support wrap this adapter with
    // nullSafe, as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("category")
    categoryAdapter.toJson(writer, value_.category)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("isbn")
    nullableStringAdapter.toJson(writer, value_.isbn)
    writer.name("sku")
    nullableStringAdapter.toJson(writer, value_.sku)
    writer.name("urlId")
    nullableIntAdapter.toJson(writer, value_.urlId)
    writer.name("placementIndex")
    intAdapter.toJson(writer, value_.placementIndex)
    writer.name("webpage")
    nullableStringAdapter.toJson(writer, value_.webpage)
    writer.name("coverDescription")
    nullableStringAdapter.toJson(writer, value_.coverDescription)
    writer.name("oldPrice")
    nullableStringAdapter.toJson(writer, value_.oldPrice)
    writer.name("currentPrice")
    nullableStringAdapter.toJson(writer, value_.currentPrice)
    writer.name("priceCurrency")
    nullableStringAdapter.toJson(writer, value_.priceCurrency)
    writer.name("priceLink")
    nullableStringAdapter.toJson(writer, value_.priceLink)
    writer.name("ageRestriction")
    nullableStringAdapter.toJson(writer, value_.ageRestriction)
    writer.name("params")
    nullableListOfProductParamAdapter.toJson(writer, value_.params)
    writer.name("meta")
    nullableProductMetaAdapter.toJson(writer, value_.meta)
    writer.name("libLinks")
    nullableProductLibLinksAdapter.toJson(writer, value_.libLinks)
    writer.name("cover")
    nullableImageAdapter.toJson(writer, value_.cover)
    writer.name("arch")
    nullableArchAdapter.toJson(writer, value_.arch)
    writer.name("series")
    nullableSeriesLibAdapter.toJson(writer, value_.series)
    writer.name("gallery")
    nullableListOfImageAdapter.toJson(writer, value_.gallery)
    writer.name("variants")
    nullableListOfProductAdapter.toJson(writer, value_.variants)
    writer.name("status")
    nullableSingleInfoAdapter.toJson(writer, value_.status)
    writer.name("needUpdate")
    nullableBooleanAdapter.toJson(writer, value_.needUpdate)
    writer.name("authors")
    listOfPersonAdapter.toJson(writer, value_.authors)
    writer.name("characters")
    listOfPersonAdapter.toJson(writer, value_.characters)
    writer.name("favVisibility")
    booleanAdapter.toJson(writer, value_.favVisibility)
    writer.endObject()
  }
}
