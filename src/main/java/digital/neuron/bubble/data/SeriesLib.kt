/*
 * Holds one series record (its display text, three optional images and eight optional lists of
 * singles, arches and books) so it can travel as JSON through a Moshi-generated adapter or between
 * Android components as a Parcel. The parcel format is written by hand. writeToParcel emits the
 * fields in constructor order, and CREATOR reads them back in exactly that order, so the two sides
 * form one contract. Every nullable field is preceded by an int presence flag, 0 for null and 1
 * for present, and each list adds its size before its elements. Nested items delegate to their own
 * writeToParcel and CREATOR.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * When no id is supplied, the constructor uses the current clock in milliseconds as a decimal
 * string, so two instances created within the same millisecond get the same id.
 */
@JsonClass(generateAdapter = true)
data class SeriesLib(
    var id: String = System.currentTimeMillis().toString(),
    var name: String? = null,
    var description: String? = null,
    var isSecondWind: Boolean? = null,
    var placementIndex: Int = 0,
    val cover: Image? = null,
    val background: Image? = null,
    val logo: Image? = null,
    val singles: List<SingleLib>? = null,
    val arches: List<Arch>? = null,
    val books: List<BookLib>? = null,
    val randomPurchasedSingles: List<SingleLib>? = null,
    val randomPurchasedBooks: List<BookLib>? = null,
    val purchasedSingles: List<SingleLib>? = null,
    val purchasedBooks: List<BookLib>? = null,
    val partlyPurchasedArches: List<Arch>? = null,
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added, removed or reordered here must change at the same position in
     * createFromParcel, or every later read lands on the wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(description)
        // The nullable Boolean takes up to two ints: false writes 1 then 0, true writes 1 then 1,
        // and null writes only 0.
        if (isSecondWind == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isSecondWind == true) 1 else 0)
        }
        dest.writeInt(placementIndex)
        // Each image is written inline right after its flag, so the Image reader must consume
        // exactly what Image.writeToParcel produced before the next flag is read.
        if (cover == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            cover.writeToParcel(dest, flags)
        }
        if (background == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            background.writeToParcel(dest, flags)
        }
        if (logo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            logo.writeToParcel(dest, flags)
        }
        // A list is laid out as flag, size, then items, so an empty list writes 1 and 0 and reads
        // back as an empty list rather than null.
        if (singles == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(singles.size)
            for (single in singles) {
                single.writeToParcel(dest, flags)
            }
        }
        if (arches == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(arches.size)
            for (arch in arches) {
                arch.writeToParcel(dest, flags)
            }
        }
        if (books == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(books.size)
            for (book in books) {
                book.writeToParcel(dest, flags)
            }
        }
        if (randomPurchasedSingles == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(randomPurchasedSingles.size)
            for (randomPurchasedSingle in randomPurchasedSingles) {
                randomPurchasedSingle.writeToParcel(dest, flags)
            }
        }
        if (randomPurchasedBooks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(randomPurchasedBooks.size)
            for (randomPurchasedBook in randomPurchasedBooks) {
                randomPurchasedBook.writeToParcel(dest, flags)
            }
        }
        if (purchasedSingles == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(purchasedSingles.size)
            for (purchasedSingle in purchasedSingles) {
                purchasedSingle.writeToParcel(dest, flags)
            }
        }
        if (purchasedBooks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(purchasedBooks.size)
            for (purchasedBook in purchasedBooks) {
                purchasedBook.writeToParcel(dest, flags)
            }
        }
        if (partlyPurchasedArches == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(partlyPurchasedArches.size)
            for (partlyPurchasedArch in partlyPurchasedArches) {
                partlyPurchasedArch.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeriesLib> = object : Parcelable.Creator<SeriesLib> {
            override fun createFromParcel(source: Parcel): SeriesLib {
                // Kotlin evaluates arguments left to right, so the reads happen in parameter order
                // and match the write order. id is always written from a non-null String, so the
                // assertion holds for parcels produced by writeToParcel.
                return SeriesLib(
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readInt(),
                    if (source.readInt() == 0) null else Image.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else Image.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else Image.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else {
                        val list = mutableListOf<SingleLib>()
                        // The range is built once, so the size int is read before any element and
                        // then exactly that many SingleLib items follow.
                        for (i in 0 until source.readInt()) {
                            list.add(SingleLib.CREATOR.createFromParcel(source))
                        }
                        list
                    },
                    if (source.readInt() == 0) null else {
                        val list = mutableListOf<Arch>()
                        for (i in 0 until source.readInt()) {
                            list.add(Arch.CREATOR.createFromParcel(source))
                        }
                        list
                    },
                    if (source.readInt() == 0) null else {
                        val list = mutableListOf<BookLib>()
                        for (i in 0 until source.readInt()) {
                            list.add(BookLib.CREATOR.createFromParcel(source))
                        }
                        list
                    },
                    if (source.readInt() == 0) null else {
                        // The four purchase-related lists use the same flag, size and items
                        // pattern, reusing the item readers of the earlier lists in the order they
                        // were written.
                        val list = mutableListOf<SingleLib>()
                        for (i in 0 until source.readInt()) {
                            list.add(SingleLib.CREATOR.createFromParcel(source))
                        }
                        list
                    },
                    if (source.readInt() == 0) null else {
                        val list = mutableListOf<BookLib>()
                        for (i in 0 until source.readInt()) {
                            list.add(BookLib.CREATOR.createFromParcel(source))
                        }
                        list
                    },
                    if (source.readInt() == 0) null else {
                        val list = mutableListOf<SingleLib>()
                        for (i in 0 until source.readInt()) {
                            list.add(SingleLib.CREATOR.createFromParcel(source))
                        }
                        list
                    },
                    if (source.readInt() == 0) null else {
                        val list = mutableListOf<BookLib>()
                        for (i in 0 until source.readInt()) {
                            list.add(BookLib.CREATOR.createFromParcel(source))
                        }
                        list
                    },
                    if (source.readInt() == 0) null else {
                        val list = mutableListOf<Arch>()
                        for (i in 0 until source.readInt()) {
                            list.add(Arch.CREATOR.createFromParcel(source))
                        }
                        list
                    },
                )
            }

            // Called by the framework to make a typed array of the requested size, filled with
            // nulls.
            override fun newArray(size: Int): Array<SeriesLib?> {
                return arrayOfNulls(size)
            }
        }
    }
}
