/*
 * Room access to the favorites table. It inserts a Bookmarks row, replacing any conflicting one,
 * and exposes the row for a given ownerId as observable LiveData.
 */
package digital.neuron.bubble.repositories.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import digital.neuron.bubble.data.Bookmarks

@Dao
interface BookmarksDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBookmarks(favorite: Bookmarks)

    @Query("SELECT * FROM favorites where ownerId = :id")
    fun getBookmarksAsync(id: String): LiveData<Bookmarks>
}
