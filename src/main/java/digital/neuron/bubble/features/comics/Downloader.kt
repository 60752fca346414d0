/*
 * Downloads a single's encrypted pages in a background service, keeping the files in an
 * app-private directory named after the single id and its progress in SinglesDb. downloadSingle
 * fetches the metadata and the page list, checks that a key is present, writes a LOADING row and
 * saves the cover. It then gives each page to a five-thread network pool, and each finished
 * download queues a decode on a CPU-sized pool that writes a downsampled preview and raises the
 * downloaded count. A CountDownLatch waits for every page, and status is re-read from the database
 * between steps, so a CANCELLED or ERROR status stops further work. A finished run stores a
 * COMPLETED row with markup and encoded key, and any stopped run deletes the directory.
 */
package digital.neuron.bubble.features.comics

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import digital.neuron.bubble.App
import digital.neuron.bubble.api.LibService
import digital.neuron.bubble.core.secure.EncryptHelper
import digital.neuron.bubble.data.SingleData
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.data.SinglePageEntity
import digital.neuron.bubble.downloadTrack
import digital.neuron.bubble.repositories.db.SinglesDb
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class Downloader : IntentService("comics_downloader") {

    @Inject
    lateinit var libService: LibService
    @Inject
    lateinit var singlesDb: SinglesDb

    private val numProcessers: Int = Runtime.getRuntime().availableProcessors()
    private val netExecutor = createNetworkExecutor()
    private fun getNetExecutor() = if (netExecutor.isTerminated) createNetworkExecutor() else netExecutor
    private val mathExecutor = createMathExecutor()
    private fun getMathExecutor() = if (mathExecutor.isTerminated) createMathExecutor() else mathExecutor

    override fun onCreate() {
        super.onCreate()
        (application as App).appComponent.inject(this)
    }

    override fun onDestroy() {
        // shutdown lets tasks already queued run to the end but accepts no new ones.
        netExecutor.shutdown()
        mathExecutor.shutdown()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SINGLE_ID = "extra_single_id"
        fun start(context: Context, singleId: String) {
            context.startService(Intent(context, Downloader::class.java).putExtra(EXTRA_SINGLE_ID, singleId))
        }
    }

    private fun getStatus(singleId: String) = singlesDb.singlesDao().getSingle(singleId)?.status

    /**
     * A single with no row has a null status, so none of these match and canContinue stays true.
     */
    private fun isCancelled(singleId: String) = getStatus(singleId) == SingleInfo.STATUS.CANCELLED
    private fun isCompleted(singleId: String) = getStatus(singleId) == SingleInfo.STATUS.COMPLETED
    private fun isError(singleId: String) = getStatus(singleId) == SingleInfo.STATUS.ERROR

    private fun canContinue(singleId: String) = !isCancelled(singleId) && !isError(singleId)

    /**
     * IntentService runs intents one at a time on its worker thread, so two singles never download
     * at once; an intent without an id does nothing.
     */
    override fun onHandleIntent(intent: Intent?) {
        val id = intent?.getStringExtra(EXTRA_SINGLE_ID)

        id?.let {
            downloadSingle(it)
        }
    }

    private fun handleError(id: String) {
        singlesDb.singlesDao().updateStatus(id, SingleInfo.STATUS.ERROR)
    }

    /**
     * Core and maximum size are both five, and the queue is unbounded, so submissions queue up
     * instead of being rejected while the pool is running.
     */
    private fun createNetworkExecutor() =
        ThreadPoolExecutor(5, 5, 1, TimeUnit.MINUTES,
                LinkedBlockingQueue(),
                ThreadFactory {
                    Thread(it)
                }
        )

    private fun createMathExecutor() =
        ThreadPoolExecutor(numProcessers, numProcessers, 1, TimeUnit.MINUTES,
                LinkedBlockingQueue(),
                ThreadFactory {
                    Thread(it)
                }
        )

    /**
     * Files are deleted directly; a directory is emptied recursively and then removed by the final
     * delete, which is a no-op on an already deleted file.
     */
    private fun File.deleteRec() {
        if (!isDirectory)
            delete()
        else
            listFiles().forEach { it.deleteRec() }
        delete()
    }

    private fun downloadSingle(singleId: String) {
        // Returns before touching the directory, so a finished download keeps its files.
        if (isCompleted(singleId) || isCancelled(singleId))
            return

        // getDir creates the directory and this removes it with any files left from an earlier
        // attempt; later getDir calls create it again empty.
        getDir(singleId, 0).deleteRec()

        val single = try { getSingle(singleId) } catch (ex: Exception) {
            handleError(singleId)
            return
        }

        // secret is crucial
        if (single?.secret?.key.isNullOrBlank()) {
            handleError(singleId)
            return
        }

        if (!canContinue(singleId))
            return

        val pages = try { getPageList(singleId) } catch (ex: Exception) {
            handleError(singleId)
            return
        }

        if (pages.isNullOrEmpty()) {
            handleError(singleId)
            return
        }

        if (!canContinue(singleId))
            return

        val encodeHelper = EncryptHelper(this)
        // The key string is turned into bytes and encoded; a null result returns without setting
        // any status.
        val encodeKeyBytes = encodeHelper.encodeKey(single?.secret?.key?.let { with(EncryptHelper) { it.toKeyBytes() } } ?: byteArrayOf())
        if (encodeKeyBytes == null) {
            return
        }

        // This LOADING row (downloaded 0, total = page count) is the row the later status checks
        // and progress updates read.
        setLoading(single, pages.size)

        single?.let {
            saveCover(it)
        }

        if (!canContinue(singleId))
            return

        // Every network task submits its decode task even when it skipped its own work, so each
        // page counts the latch down exactly once and await returns after all pages.
        val latch = CountDownLatch(pages.size)
        // filled from several network threads at once
        val timings = Collections.synchronizedList(ArrayList<Long>())
        val fullStop = AtomicBoolean(false)
        val decodedCount = AtomicInteger(0)
        pages.forEach { page ->

            getNetExecutor().submit(Callable {
                // Once fullStop is set, the remaining pages skip both the database query and the
                // download.
                if (!fullStop.get() && canContinue(singleId)) {
                    val timeStart = System.currentTimeMillis()
                    forEachDownload(singleId, page)
                    timings.add(System.currentTimeMillis() - timeStart)
                } else {
                    fullStop.set(true)
                }

                getMathExecutor().submit(Callable {
                    if (!fullStop.get() && canContinue(singleId)) {
                        forEachDecode(singleId, encodeKeyBytes, page)
                        // The lock keeps the increment and the write together; without it a write
                        // of 3 could land after a write of 4 and make progress go backward.
                        synchronized(decodedCount) {
                            singlesDb.singlesDao().updateDownloaded(singleId, decodedCount.incrementAndGet(), pages.size)
                        }
                    } else {
                        fullStop.set(true)
                    }

                    latch.countDown()
                })
            })
        }

        latch.await()

        // Any stop, cancellation or error removes the whole directory, cover included, so no
        // partial single stays on disk.
        if (fullStop.get() || !canContinue(singleId) || single == null) {
            getDir(singleId, 0).deleteRec()
        } else {
            setCompleted(single, pages.toList(), encodeKeyBytes)
        }
    }

    private fun getSingle(singleId: String): SingleLib? {
        val response = libService.single(singleId).execute()
        return response.body()?.toSingle()
    }

    private fun getPageList(singleId: String): List<SinglePageEntity>? {
        val list = ArrayList<SinglePageEntity>()
        var index = 0
        var responseList: List<SinglePageEntity> = emptyList()
        // Pages come in blocks of 10 by block index until a short block arrives: 23 pages take
        // blocks of 10, 10 and 3 (three requests), and exactly 20 needs a fourth, empty request to
        // end.
        do {
            try {
                val response = libService.singlePages(singleId, index, 10).execute()
                if (!response.isSuccessful)
                    return null
                responseList = response.body() ?: emptyList()
                list.addAll(responseList)
            } catch (ex: Exception) {
                ex.printStackTrace()
                handleError(singleId)
                return null
            }
            index++
        } while (responseList.size == 10)

        return list
    }

    private fun saveCover(single: SingleLib) {
        val dir = getDir(single.id, Context.MODE_PRIVATE)
        val coverUrl = single.cover?.url
        // A missing cover is skipped silently; a failed download marks ERROR, which the
        // canContinue check after saveCover picks up.
        if (coverUrl.isNullOrBlank())
            return
        try {
            val response = libService.downloadFile(single.cover!!.url).execute()
            if (response.isSuccessful) {
                FileOutputStream(File(dir,"cover.jpeg")).use { fileOutputStream ->
                    fileOutputStream.write(response.body()!!.bytes())
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            handleError(single.id)
        }
    }

    private fun setLoading(single: SingleLib?, size: Int) {
        single?.toSingleInfo(SingleInfo.STATUS.LOADING, downloaded = 0, total = size)
            ?.let {
                singlesDb.singlesDao().addSingle(it)
            }
    }

    private fun setCompleted(single: SingleLib, finalList: List<SinglePageEntity>, encodedKey: ByteArray) {
        // Pages are keyed by placementIndex, and toMap keeps the last page for a repeated index;
        // markup keys go through toInt, so a non-numeric key throws.
        val data = SingleData(seriesInfo = single.seriesName ?: "", singleTitle = single.name ?: "", pages = finalList.map { page ->
            page.placementIndex!! to SingleData.PageData(
                    imgUrl = page.fileUrl,
                    frames = page.markup?.entries?.associate { (k, v) ->
                        k.toInt() to SingleData.PageData.PageFrameData(v.x.toDouble(), v.y.toDouble(), v.w.toDouble(), v.h.toDouble())
                    },
                    pageCount = finalList.size,
                    index = page.placementIndex,
                    isIsolated = page.position != "a" && page.position != "b"
            )
        }.toMap())

        singlesDb.singlesDao().addSingle(
                single.toSingleInfo(
                        status = SingleInfo.STATUS.COMPLETED,
                        downloaded = finalList.size,
                        total = finalList.size,
                        key = encodedKey,
                        markup = data
                )
        )

        // Runs only after the COMPLETED row has been written.
        downloadTrack(single)
    }

    private fun forEachDownload(singleId: String, page: SinglePageEntity) {
        try {
            val url = page.fileUrl ?: return
            var downloadAttempt = 0
            var response: Response<ResponseBody>? = null
            // Up to three attempts; the first successful response breaks out, and thrown
            // exceptions are printed and retried.
            do {
                downloadAttempt++
                try {
                    response = libService.downloadFile(url).execute()
                    if (response.isSuccessful)
                        break
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } while (downloadAttempt < 3)

            val parsedUrl = Uri.parse(url)
            if (!response!!.isSuccessful)
                handleError(singleId)

            // The file is named by the URL's last path segment, the same name forEachDecode reads
            // back.
            FileOutputStream(File(getDir(singleId, Context.MODE_PRIVATE), parsedUrl.lastPathSegment)).use { stream ->
                stream.write(response.body()!!.bytes())
            }
        } catch (ex: Exception) {
            // Any failure marks ERROR, which makes canContinue false, so this page's decode and
            // all pages not yet started stop.
            ex.printStackTrace()
            handleError(singleId)
        }
    }

    private fun forEachDecode(singleId: String, encodedKey: ByteArray, page: SinglePageEntity) {
        try {
            val helper = EncryptHelper(this)
            val dir = getDir(singleId, Context.MODE_PRIVATE)
            val parsed = Uri.parse(page.fileUrl)
            val fileName = parsed.lastPathSegment
            // The page stays encrypted on disk; only the decrypted bytes in memory are decoded.
            val decoded = helper.decryptFile(File(dir, fileName), encodedKey)
            val options = BitmapFactory.Options()
            // inSampleSize 10 asks the decoder for an image about a tenth of the original width
            // and height, keeping the preview small in memory and on disk.
            options.inSampleSize = 10
            val decodedBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size, options)
            // The preview is stored beside the encrypted page as "<name>_preview.jpeg", compressed
            // at quality 100.
            FileOutputStream(File(dir, "${fileName}_preview.jpeg")).use { output ->
                decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            handleError(singleId)
        }
    }
}
