/*
 * Product is a catalogue item that is read from JSON through a Moshi-generated adapter and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay
 * mirror images: the same fields, in the same order. Nullable values are preceded by a 0/1
 * presence flag, and lists are preceded by their size. Category links the wire-level names to
 * localized titles, and unknown names fall back to UNSPECIFIED.
 */
package digital.neuron.bubble.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.empty

@JsonClass(generateAdapter = true)
data class Product(
    var id: String,
    var category: Category,
    var name: String = String.empty(),
    var description: String = String.empty(),
    var slug: String? = null,
    var isbn: String? = null,
    var sku: String? = null,
    var urlId: Int? = null,
    var placementIndex: Int = 0,
    var webpage: String? = null,
    var coverDescription: String? = null,
    var oldPrice: String? = null,
    var currentPrice: String? = null,
    var priceCurrency: String? = null,
    var priceLink: String? = null,
    var ageRestriction: String? = null,
    var params: List<ProductParam>? = null,
    var meta: ProductMeta? = null,
    var libLinks: ProductLibLinks? = null,
    var cover: Image? = null,
    var arch: Arch? = null,
    var series: SeriesLib? = null,
    var gallery: List<Image>? = null,
    var variants: List<Product>? = listOf(),
    var status: SingleInfo? = null,
    var needUpdate: Boolean? = false,
    var authors: List<Person> = listOf(),
    var characters: List<Person> = listOf(),
    var favVisibility: Boolean = false,
) : Parcelable {
    /**
     * Only the id is carried over, and every other ProductsEntity property keeps whatever
     * ProductsEntity() sets.
     */
    fun toEntity(): ProductsEntity = ProductsEntity().apply { id = this@Product.id }

    /**
     * catName is the string compared in from, and catTitle is a string resource id that is turned
     * into text only through getTitle.
     */
    enum class Category(val catName: String, private val catTitle: Int) {
        DIGITAL_SINGLE("digital_single", R.string.digital_single),
        DIGITAL_BOOK("digital_book", R.string.digital_book),
        DIGITAL_ARCH("digital_arch", R.string.digital_arch),
        DIGITAL_SERIES("digital_series", R.string.digital_series),
        PHYSICAL_SINGLE("physical_single", R.string.physical_single),
        PHYSICAL_BOOK("physical_book", R.string.physical_book),
        PHYSICAL_SET("physical_set", R.string.physical_set),
        PHYSICAL_MERCH("physical_merch", R.string.physical_merch),
        UNSPECIFIED("", R.string.unspecified);

        companion object {
            /**
             * Takes the first constant whose catName equals the input exactly, so "physical_merch"
             * gives PHYSICAL_MERCH, while a name like "Physical_Merch" or "ebook" gives
             * UNSPECIFIED instead of throwing.
             */
            fun from(catName: String) = values().firstOrNull { it.catName == catName } ?: UNSPECIFIED
        }

        /**
         * True for the four DIGITAL_ constants only.
         */
        fun isDigital() = this == DIGITAL_SINGLE || this == DIGITAL_BOOK || this == DIGITAL_ARCH || this == DIGITAL_SERIES
        fun getTitle(context: Context) = context.getString(catTitle)
    }

    /**
     * Repeats the check in Category.isDigital, so a new digital category has to be added to both
     * places to keep them in agreement.
     */
    val isDigital
        get() = category == Category.DIGITAL_SINGLE || category == Category.DIGITAL_BOOK || category == Category.DIGITAL_ARCH || category == Category.DIGITAL_SERIES

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = dest.run {
        writeString(id)
        // Writes the enum constant name, such as "DIGITAL_BOOK", not catName, because the reader
        // rebuilds it with Category.valueOf, which expects the constant name.
        writeString(category.name)
        writeString(name)
        writeString(description)
        writeString(slug)
        writeString(isbn)
        writeString(sku)
        // Presence-flag layout: a null urlId writes the single int 0, and urlId = 42 writes the
        // ints 1 then 42, so the reader knows whether a second int follows.
        if (urlId == null) writeInt(0) else {
            writeInt(1)
            writeInt(urlId!!)
        }
        writeInt(placementIndex)
        writeString(webpage)
        writeString(coverDescription)
        writeString(oldPrice)
        writeString(currentPrice)
        writeString(priceCurrency)
        writeString(priceLink)
        writeString(ageRestriction)
        // Lists write the flag, then the element count, then each element's own parcel data in
        // order, so an empty list writes 1, 0 and stays different from null.
        if (params == null) writeInt(0) else {
            writeInt(1)
            writeInt(params!!.size)
            params!!.forEach { it.writeToParcel(dest, flags) }
        }
        if (meta == null) writeInt(0) else {
            writeInt(1)
            meta!!.writeToParcel(dest, flags)
        }
        if (libLinks == null) writeInt(0) else {
            writeInt(1)
            libLinks!!.writeToParcel(dest, flags)
        }
        if (cover == null) writeInt(0) else {
            writeInt(1)
            cover!!.writeToParcel(dest, flags)
        }
        if (arch == null) writeInt(0) else {
            writeInt(1)
            arch!!.writeToParcel(dest, flags)
        }
        if (series == null) writeInt(0) else {
            writeInt(1)
            series!!.writeToParcel(dest, flags)
        }
        if (gallery == null) writeInt(0) else {
            writeInt(1)
            writeInt(gallery!!.size)
            gallery!!.forEach { it.writeToParcel(dest, flags) }
        }
        // Each variant is a full Product, so its complete layout, including its own variants, is
        // nested here recursively.
        if (variants == null) writeInt(0) else {
            writeInt(1)
            writeInt(variants!!.size)
            variants!!.forEach { it.writeToParcel(dest, flags) }
        }
        if (status == null) writeInt(0) else {
            writeInt(1)
            status!!.writeToParcel(dest, flags)
        }
        // Keeps all three states: null writes 0, true writes 1, 1 and false writes 1, 0.
        if (needUpdate == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (needUpdate!!) 1 else 0)
        }
        // authors and characters cannot be null, so they get only a size prefix with no presence
        // flag, and the reader must not expect one.
        writeInt(authors.size)
        authors.forEach { it.writeToParcel(dest, flags) }
        writeInt(characters.size)
        characters.forEach { it.writeToParcel(dest, flags) }
        writeInt(if (favVisibility) 1 else 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST") @JvmField
        val CREATOR = object : Parcelable.Creator<Product> {
            // The constructor arguments are positional and are evaluated in the order the values
            // were written. Moving, adding or removing a field here or in writeToParcel without
            // the matching change shifts every later read. Variants are rebuilt by calling this
            // same createFromParcel again.
            override fun createFromParcel(source: Parcel): Product = source.run {
                Product(
                    readString()!!,
                    Category.valueOf(readString()!!),
                    readString()!!,
                    readString()!!,
                    readString(),
                    readString(),
                    readString(),
                    readInt().let { if (it == 0) null else readInt() },
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readInt().let { if (it == 0) null else List(readInt()) { ProductParam.CREATOR.createFromParcel(source) } },
                    readInt().let { if (it == 0) null else ProductMeta.CREATOR.createFromParcel(source) },
                    readInt().let { if (it == 0) null else ProductLibLinks.CREATOR.createFromParcel(source) },
                    readInt().let { if (it == 0) null else Image.CREATOR.createFromParcel(source) },
                    readInt().let { if (it == 0) null else Arch.CREATOR.createFromParcel(source) },
                    readInt().let { if (it == 0) null else SeriesLib.CREATOR.createFromParcel(source) },
                    readInt().let { if (it == 0) null else List(readInt()) { Image.CREATOR.createFromParcel(source) } },
                    readInt().let { if (it == 0) null else List(readInt()) { createFromParcel(source) } },
                    readInt().let { if (it == 0) null else SingleInfo.CREATOR.createFromParcel(source) },
                    readInt().let { if (it == 0) null else readInt() != 0 },
                    List(readInt()) { Person.CREATOR.createFromParcel(source) },
                    List(readInt()) { Person.CREATOR.createFromParcel(source) },
                    readInt() != 0,
                )
            }

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int) = arrayOfNulls<Product?>(size)
        }
    }
}
