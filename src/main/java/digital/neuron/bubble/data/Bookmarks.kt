/*
 * Defines the bookmark record stored in the Room table "favorites", keyed by a column named
 * ownerId, with an optional page count and an optional Pages list. Pages are added and removed
 * through Bookmarks, which creates the Pages holder on the first add and otherwise hands off to
 * it. Both classes can also be written to and read from an Android Parcel.
 */
package digital.neuron.bubble.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "favorites")
data class Bookmarks(

    @PrimaryKey @ColumnInfo(name = "ownerId") var id: String,
    var pageCount: Int?,
    var pages: Pages? = null

) : Parcelable {

    /**
     * Returns null and changes nothing for a null page. The first page creates the Pages holder
     * directly, and later pages go through Pages.addPage, which drops duplicate indexes.
     */
    fun addPage(page: PageData?): Unit? = page?.let {
        if (pages != null) {
            pages?.addPage(it)
        } else {
            pages = Pages(mutableListOf(it))
        }
    }

    fun removePage(pageIndex: Int?) {
        pages?.removePage(pageIndex)
    }

    @JsonClass(generateAdapter = true)
    data class Pages(

        var data: MutableList<PageData>? = null

    ) : Parcelable {

        fun addPage(page: PageData?): Unit? = page?.let {
            if (data != null) {
                // A page is appended only if no stored page has the same index, so adding index 3
                // twice keeps one entry.
                if (data?.none { item -> item.index == page.index } == true) {
                    data?.add(page)
                }
            } else {
                data = mutableListOf(page)
            }
            Unit
        }

        /**
         * filter collects the matches into a separate list, so removing them from data never
         * changes the list being iterated. Every page with the given index is removed, and a null
         * data list makes this a no-op that returns null.
         */
        fun removePage(pageIndex: Int?): Unit? =
            data?.filter { page -> page.index == pageIndex }?.forEach { page ->
                data?.remove(page)
            }

        /**
         * Reads the layout that writeToParcel writes: an int flag where 0 means null data,
         * otherwise a count followed by that many PageData records.
         */
        @SuppressLint("ParcelClassLoader")
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null
            else arrayListOf<PageData>().apply {
                repeat(parcel.readInt()) {
                    add(PageData.CREATOR.createFromParcel(parcel))
                }
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val data = data
            if (data == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(data.size)
                data.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Pages> {
            override fun createFromParcel(parcel: Parcel): Pages {
                return Pages(parcel)
            }

            override fun newArray(size: Int): Array<Pages?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads id, then a flag and value for pageCount, then a flag and the Pages record, in the same
     * order writeToParcel writes them. A null id makes the !! throw.
     */
    @SuppressLint("ParcelClassLoader")
    @Ignore
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.takeIf { parcel.readInt() != 0 }?.let { Pages.CREATOR.createFromParcel(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A null value is written as a 0 flag with nothing after it, so pageCount 5 writes 1 and
        // then 5.
        if (pageCount == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(pageCount!!)
        }
        if (pages == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            pages?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bookmarks> {
        override fun createFromParcel(parcel: Parcel): Bookmarks {
            return Bookmarks(parcel)
        }

        override fun newArray(size: Int): Array<Bookmarks?> {
            return arrayOfNulls(size)
        }
    }

}
