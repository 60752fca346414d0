/*
 * Room queries and updates on the singles_info table. The LiveData methods emit again whenever
 * Room sees the table change. getAll and getSingle return a one-time result instead.
 */
package digital.neuron.bubble.repositories.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import digital.neuron.bubble.data.SingleInfo
import java.util.Date

@Dao
interface SinglesDao {

    @Query("SELECT * FROM singles_info")
    fun getAll(): List<SingleInfo>

    @Query("SELECT * FROM singles_info WHERE id = :id")
    fun getSingleAsync(id: String): LiveData<SingleInfo>

    @Query("SELECT * FROM singles_info WHERE id = :id")
    fun getSingle(id: String): SingleInfo

    /**
     * lastOpen defaults to the current time, so every read update also moves the row toward the
     * front of getLastOpenedFromSeries.
     */
    @Query("UPDATE singles_info SET read = :read, lastOpen = :lastOpen WHERE id = :id")
    fun updateRead(id: String, read: Int, lastOpen: Date = Date())

    @Query("SELECT * FROM singles_info WHERE seriesId = :seriesId")
    fun getBySeries(seriesId: String): LiveData<List<SingleInfo>>

    /**
     * Overload taking a list of series ids; each id is bound into the IN clause.
     */
    @Query("SELECT * FROM singles_info WHERE seriesId IN (:seriesIds)")
    fun getBySeries(seriesIds: List<String>): LiveData<List<SingleInfo>>

    /**
     * Returns every row, newest lastOpen first, with no filter by series.
     */
    @Query("SELECT * FROM singles_info ORDER BY lastOpen DESC")
    fun getLastOpenedFromSeries(): LiveData<List<SingleInfo>>

    @Query("UPDATE singles_info SET downloaded = :downloaded, total = :total WHERE id = :id")
    fun updateDownloaded(id: String, downloaded: Int, total: Int)

    @Query("UPDATE singles_info SET status = :status WHERE id = :id")
    fun updateStatus(id: String, status: SingleInfo.STATUS)

    @Query("SELECT * FROM singles_info WHERE id IN (:ids)")
    fun getStatusesByIds(ids: List<String>): LiveData<List<SingleInfo>>

    /**
     * REPLACE means inserting a row that conflicts with an existing one overwrites it instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addSingle(single: SingleInfo)

    @Update
    fun updateSingle(single: SingleInfo)

    @Delete
    fun deleteSingle(single: SingleInfo)
}
