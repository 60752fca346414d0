/*
 * Serves the locally stored singles: it reads their database records, decrypts their downloaded
 * files from a private directory named after each id, decodes those files into bitmaps, and
 * records reading progress, bookmarks, download requests, cancellation and deletion. Local
 * implements the interface, and its writes and one-shot reads run as coroutines on its own scope.
 * A one-shot read returns an empty MutableLiveData at once and fills it later through postValue,
 * so observers see nothing until that coroutine finishes. getFile is the shared step behind
 * getImageSource and getPreview: it loads the single's stored key and decrypts the named file with
 * it.
 */
package digital.neuron.bubble.repositories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.core.secure.EncryptHelper
import digital.neuron.bubble.data.Bookmarks
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.features.comics.Downloader
import digital.neuron.bubble.features.comics.createFromTwoImages
import digital.neuron.bubble.repositories.db.SinglesDb

import java.io.File

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

interface SinglesRepository {

    fun getSingle(singleId: String): LiveData<SingleInfo>
    fun getSingles(): MutableLiveData<List<SingleInfo>>
    fun getBookmarks(singleId: String): LiveData<Bookmarks>
    fun updateBookmark(fav: Bookmarks)
    fun getBySeries(seriesId: String): LiveData<List<SingleInfo>>
    fun getBySeries(seriesIds: List<String>): LiveData<List<SingleInfo>>
    fun getStatuses(ids: List<String>): LiveData<List<SingleInfo>>
    fun getFile(singleId: String, filename: String?): ByteArray
    fun getImageSource(singleId: String, file1: String, file2: String?): Bitmap
    fun updateRead(singleId: String, page: Int)
    fun startLoad(id: String, seriesId: String): Either<Failure, String>
    fun cancelReq(id: String)
    fun deleteSingle(id: String)

    class Local @Inject constructor(var context: Context,
                                    private val singlesDb: SinglesDb,
                                    private val networkHandler: NetworkHandler) : SinglesRepository, CoroutineScope {

        // The returned LiveData starts empty; the record is posted from an IO coroutine once the
        // DAO returns it.
        override fun getSingle(singleId: String): LiveData<SingleInfo> = MutableLiveData<SingleInfo>().apply { launch {
            postValue(singlesDb.singlesDao().getSingle(singleId))
        } }

        // Reads the single's key from its record, then decrypts the file from the directory
        // getDir(singleId); a null filename is replaced by an empty string.
        override fun getFile(singleId: String, filename: String?): ByteArray {
            val key = singlesDb.singlesDao().getSingle(singleId).key
            return EncryptHelper(context).decryptFile(File(context.getDir(singleId, Context.MODE_PRIVATE), filename ?: ""), key)
        }

        override fun getImageSource(singleId: String, file1: String, file2: String?) =
            if (!file2.isNullOrBlank()) createFromTwoImages(getFile(singleId, Uri.parse(file1).lastPathSegment),
                getFile(singleId, Uri.parse(file2).lastPathSegment))
            else getFile(singleId, Uri.parse(file1).lastPathSegment).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

        fun getPreview(singleId: String, file1: String): LiveData<Bitmap> = MutableLiveData<Bitmap>().apply { launch {
            postValue(getFile(singleId, Uri.parse(file1).lastPathSegment).let {
                // An inSampleSize above 1 makes BitmapFactory subsample while decoding, so the
                // preview bitmap is much smaller than the full page.
                BitmapFactory.decodeByteArray(it, 0, it.size, BitmapFactory.Options().apply { inSampleSize = 10 })
            })
        } }

        override fun startLoad(id: String, seriesId: String): Either<Failure, String> {
            // Comparing with true makes a null connection state count as offline, which returns
            // Left(NetworkConnection) and writes nothing. When online, Right(id) is returned at
            // once, before the coroutine has stored the record or started the download.
            return if (networkHandler.isConnected == true) {
                launch {
                    // The record is inserted with status WAITING_FOR_LOAD, total 100 and an empty
                    // key before Downloader.start runs.
                    singlesDb.singlesDao().addSingle(SingleInfo(id,
                        status = SingleInfo.STATUS.WAITING_FOR_LOAD,
                        seriesId = seriesId,
                        total = 100,
                        key = ByteArray(0)))
                    Downloader.start(context, id)
                }
                Either.Right(id)
            } else Either.Left(Failure.NetworkConnection())
        }

        override fun cancelReq(id: String) {
            launch { singlesDb.singlesDao().updateStatus(id, SingleInfo.STATUS.CANCELLED) }
        }

        override fun deleteSingle(id: String) {
            launch {
                singlesDb.singlesDao().deleteSingle(SingleInfo(id, key = ByteArray(0)))
                // After the row is removed, the single's private directory and all its contents
                // are deleted.
                deleteRec(context.getDir(id, Context.MODE_PRIVATE))
            }
        }

        override fun updateRead(singleId: String, page: Int) {
            launch { singlesDb.singlesDao().updateRead(singleId, page) }
        }

        override fun getSingles(): MutableLiveData<List<SingleInfo>> = MutableLiveData<List<SingleInfo>>().apply { launch {
            postValue(singlesDb.singlesDao().getAll())
        } }

        // This method and the getBySeries and getStatuses overloads return the DAO's LiveData
        // directly, without launching a coroutine.
        override fun getBookmarks(singleId: String) = singlesDb.bookmarksDao().getBookmarksAsync(singleId)

        override fun updateBookmark(fav: Bookmarks) {
            launch { singlesDb.bookmarksDao().addBookmarks(fav) }
        }

        override fun getBySeries(seriesId: String) = singlesDb.singlesDao().getBySeries(seriesId)

        override fun getBySeries(seriesIds: List<String>) = singlesDb.singlesDao().getBySeries(seriesIds)

        override fun getStatuses(ids: List<String>) = singlesDb.singlesDao().getStatusesByIds(ids)

        // Children are deleted before their parent, because a directory must be empty before it
        // can be deleted.
        private fun deleteRec(file: File) {
            if (!file.isDirectory) file.delete()
            else file.listFiles().forEach { deleteRec(it) }
            file.delete()
        }

        // SupervisorJob keeps one failed coroutine from cancelling the others. Dispatchers.IO
        // keeps the database and file work off the main thread.
        override val coroutineContext = SupervisorJob() + Dispatchers.IO
    }

}
