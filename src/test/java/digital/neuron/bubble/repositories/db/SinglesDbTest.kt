/*
 * Runs the singles and bookmarks DAOs of SinglesDb against a new in-memory Room database for each
 * test. It checks single-row updates, the LiveData queries by series, by id and by last opening,
 * and that saving bookmarks again for the same id replaces the old pages.
 */
package digital.neuron.bubble.repositories.db

import androidx.room.Room
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.data.Bookmarks
import digital.neuron.bubble.data.PageData
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleInfo.STATUS
import java.util.Date
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class SinglesDbTest : AppTest() {
    private lateinit var db: SinglesDb

    @Before
    fun open() {
        // allowMainThreadQueries lets the synchronous DAO calls below run on the test's thread,
        // which Room would otherwise refuse if that is the main thread.
        db = Room.inMemoryDatabaseBuilder(app, SinglesDb::class.java).allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    /**
     * Every row gets the key 1, 2, 3 and the status WAITING_FOR_LOAD. lastOpen defaults to time 0
     * unless a test passes a value.
     */
    private fun single(id: String, series: String, lastOpen: Long = 0) =
        SingleInfo(id, seriesId = series, lastOpen = Date(lastOpen), key = byteArrayOf(1, 2, 3), status = STATUS.WAITING_FOR_LOAD)

    @Test
    fun singlesKeepTheirStatusProgressAndKey() {
        val dao = db.singlesDao()
        dao.addSingle(single("a", "s1"))
        dao.updateStatus("a", STATUS.COMPLETED)
        // Sets downloaded to 4 and total to 12. The next line sets read to 3 and lastOpen to 5000
        // ms, as the checks below expect.
        dao.updateDownloaded("a", 4, 12)
        dao.updateRead("a", 3, Date(5000))
        dao.getSingle("a").run {
            assertEquals(STATUS.COMPLETED, status)
            assertEquals(listOf(4, 12, 3), listOf(downloaded, total, read))
            assertEquals(5000L, lastOpen.time)
            // assertArrayEquals compares the bytes themselves. assertEquals on two ByteArrays
            // would compare references and fail.
            assertArrayEquals(byteArrayOf(1, 2, 3), key)
        }
    }

    @Test
    fun seriesAndLastOpenedQueries() {
        val dao = db.singlesDao()
        // lastOpen values are a = 10, b = 30 and c = 20.
        listOf(single("a", "s1", 10), single("b", "s2", 30), single("c", "s3", 20)).forEach(dao::addSingle)
        var bySeries: List<SingleInfo>? = null
        var byIds: List<SingleInfo>? = null
        var recent: List<SingleInfo>? = null
        // LiveData queries deliver only while observed, so each one gets an observer. settle(1000)
        // then gives them time to deliver before the asserts.
        dao.getBySeries(listOf("s1", "s3")).observeForever { bySeries = it }
        dao.getStatusesByIds(listOf("b")).observeForever { byIds = it }
        dao.getLastOpenedFromSeries().observeForever { recent = it }
        settle(1000)
        assertEquals(setOf("a", "c"), bySeries!!.map { it.id }.toSet())
        assertEquals(listOf("b"), byIds!!.map { it.id })
        // Newest lastOpen first: b (30), c (20), a (10).
        assertEquals(listOf("b", "c", "a"), recent!!.map { it.id })
    }

    @Test
    fun bookmarksKeepTheirPagesAndASecondSaveReplaces() {
        val dao = db.bookmarksDao()
        dao.addBookmarks(Bookmarks("a", 12).apply { addPage(PageData("u1", 1)); addPage(PageData("u1b", 1)) })
        // The same id "a" is saved a second time. Only its pages, 1 and 5, should remain; u1b and
        // any duplicate of page 1 must be gone.
        dao.addBookmarks(Bookmarks("a", 12).apply { addPage(PageData("u1", 1)); addPage(PageData("u5", 5)) })
        var saved: Bookmarks? = null
        dao.getBookmarksAsync("a").observeForever { saved = it }
        settle(1000)
        assertEquals(listOf(1, 5), saved!!.pages!!.data!!.map { it.index })
    }
}
