/*
 * Reads and writes CatalogNode as a flat JSON object keyed by its property names. fromJson matches
 * each name to an index in options and hands the value to a per-type adapter. It records in a bit
 * mask which parameters with defaults were supplied. If all of them were, it calls the constructor
 * directly; otherwise it calls the Kotlin defaults constructor by reflection and caches it in
 * constructorRef. toJson writes all eleven properties in a fixed order using the same adapters.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CatalogNodeJsonAdapter(moshi: Moshi) : JsonAdapter<CatalogNode>() {
    /**
     * Holds the reflected defaults constructor once it has been looked up. Two threads racing here
     * may each look it up, but they store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CatalogNode>? = null

    /**
     * selectName returns the position of a name in this list (id is 0, banner is 10), so the
     * branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "section", "nameNode", "urlId", "slug", "description", "placementIndex",
            "displaySettings", "cover", "logo", "banner")

    /**
     * This single adapter is shared by id, nameNode, slug and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val sectionAdapter: JsonAdapter<SECTION> = moshi.adapter(SECTION::class.java,
            emptySet(), "section")

    /**
     * Shared by urlId and placementIndex.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "urlId")

    private val nullableDisplaySettingsAdapter: JsonAdapter<DisplaySettings?> =
            moshi.adapter(DisplaySettings::class.java, emptySet(), "displaySettings")

    /**
     * One adapter serves cover, logo and banner alike.
     */
    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
            emptySet(), "cover")

    override fun toString(): String = "GeneratedJsonAdapter(CatalogNode)"

    override fun fromJson(reader: JsonReader): CatalogNode {
        var id: String? = null
        var section: SECTION? = null
        var nameNode: String? = null
        var urlId = 0
        var slug: String? = null
        var description: String? = null
        var placementIndex = 0
        var displaySettings: DisplaySettings? = null
        var cover: Image? = null
        var logo: Image? = null
        var banner: Image? = null
        // All bits start set, and reading a defaulted parameter clears its bit: nameNode clears
        // 0x4 (bit 2) up to banner at 0x400 (bit 10). Bits 0 and 1 (id, section) are never cleared
        // because those parameters have no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options yields -1, and both the name and its value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null here throws unexpectedNull, while a missing id is only
                    // reported after the object ends, through missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    section = sectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section",
                            "section", reader)
                }
                2 -> {
                    nameNode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameNode",
                            "nameNode", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    urlId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urlId",
                            "urlId", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                            "slug", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                            "description", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    placementIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placementIndex",
                            "placementIndex", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    // A JSON null is accepted and still clears the bit, so an explicit null
                    // replaces the default rather than keeping it.
                    displaySettings = nullableDisplaySettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    cover = nullableImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    logo = nullableImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    banner = nullableImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted field present gives -1 and ~0x7FC = 0xfffff803 (0x4 + 0x8 + … + 0x400 =
        // 0x7FC), which leaves only bits 0, 1 and 11–31 set.
        if (mask0 == 0xfffff803.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            CatalogNode.CREATOR // initialize CREATOR
            // The !! operators hold because each bit was cleared only after a non-null value was
            // stored, and the mask proves every such bit was cleared.
            return CatalogNode(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    section = section ?: throw Util.missingProperty("section", "section", reader),
                    nameNode = nameNode!!,
                    urlId = urlId,
                    slug = slug!!,
                    description = description!!,
                    placementIndex = placementIndex,
                    displaySettings = displaySettings,
                    cover = cover,
                    logo = logo,
                    banner = banner
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            CatalogNode::class.java.getDeclaredConstructor(
                    String::class.java,
                    SECTION::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            DisplaySettings::class.java,
            Image::class.java,
            Image::class.java,
            Image::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passing mask0 makes the constructor use its own default for each parameter whose bit
            // is still set, ignoring the placeholder 0 or null passed in that slot. For example,
            // JSON with only id and section leaves mask0 at -1, so all nine other properties take
            // CatalogNode's defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    section ?: throw Util.missingProperty("section", "section", reader),
                    nameNode,
                    urlId,
                    slug,
                    description,
                    placementIndex,
                    displaySettings,
                    cover,
                    logo,
                    banner,
                    mask0,
                    null
            )
        }
    }

    /**
     * The output names match the options list, so fromJson reads back what this writes.
     */
    override fun toJson(writer: JsonWriter, value_: CatalogNode?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("section")
        sectionAdapter.toJson(writer, value_.section)
        writer.name("nameNode")
        stringAdapter.toJson(writer, value_.nameNode)
        writer.name("urlId")
        intAdapter.toJson(writer, value_.urlId)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("placementIndex")
        intAdapter.toJson(writer, value_.placementIndex)
        writer.name("displaySettings")
        // The nullable properties are handed to their adapters even when null, and the writer's
        // serializeNulls setting decides whether the name and null appear.
        nullableDisplaySettingsAdapter.toJson(writer, value_.displaySettings)
        writer.name("cover")
        nullableImageAdapter.toJson(writer, value_.cover)
        writer.name("logo")
        nullableImageAdapter.toJson(writer, value_.logo)
        writer.name("banner")
        nullableImageAdapter.toJson(writer, value_.banner)
        writer.endObject()
    }

}
