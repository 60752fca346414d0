/*
 * Room database holding the SingleInfo and Bookmarks tables. It supplies a DAO for each and
 * registers the converters that store dates, statuses, markup and pages in columns.
 */
package digital.neuron.bubble.repositories.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import digital.neuron.bubble.data.Bookmarks
import digital.neuron.bubble.data.MarkUpTypeConverter
import digital.neuron.bubble.data.PagesConverter
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.StatusConverter

/**
 * Changing either entity's schema requires raising this version number.
 */
@Database(entities = arrayOf(SingleInfo::class, Bookmarks::class), version = 19)
@TypeConverters(DateTypeConverter::class, StatusConverter::class, MarkUpTypeConverter::class, PagesConverter::class)
abstract class SinglesDb : RoomDatabase() {
    abstract fun singlesDao(): SinglesDao
    abstract fun bookmarksDao(): BookmarksDao

    companion object {
        const val DATABASE_NAME = "singles_db"
    }
}
