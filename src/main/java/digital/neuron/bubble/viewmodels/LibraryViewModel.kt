/*
 * Exposes a reading library's series, arcs, books and singles to the UI as LiveData, and forwards
 * download, bookmark, read-progress and file access to SinglesRepository. Each load method runs an
 * injected use case whose result is split by either into the inherited handleFailure or a private
 * handler that publishes into one of the MutableLiveData fields. Repository-backed getters return
 * the repository's own LiveData directly instead of going through those fields. Image decoding
 * runs on a private IO coroutine scope that is cancelled when the ViewModel is cleared.
 */
package digital.neuron.bubble.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.data.BookLib
import digital.neuron.bubble.data.Bookmarks
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.features.main.usecases.GetLibSeries
import digital.neuron.bubble.features.main.usecases.StartLoad
import digital.neuron.bubble.features.products.usecases.GetArchById
import digital.neuron.bubble.features.products.usecases.GetArchsBySeriesId
import digital.neuron.bubble.features.products.usecases.GetBookById
import digital.neuron.bubble.features.products.usecases.GetBooksBySeriesId
import digital.neuron.bubble.features.products.usecases.GetNextSingle
import digital.neuron.bubble.features.products.usecases.GetNextSingleInArch
import digital.neuron.bubble.features.products.usecases.GetNextSingleInBook
import digital.neuron.bubble.features.products.usecases.GetSingleDetails
import digital.neuron.bubble.features.products.usecases.GetSinglesBySeriesId
import digital.neuron.bubble.repositories.SinglesRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class LibraryViewModel @Inject constructor(
    private val startLoad: StartLoad,
    private val getLibSeries: GetLibSeries,
    private val getSinglesBySeriesId: GetSinglesBySeriesId,
    private val getArchsBySeriesId: GetArchsBySeriesId,
    private val getBooksBySeriesId: GetBooksBySeriesId,
    private val getArchById: GetArchById,
    private val getBookById: GetBookById,
    private val getSingleById: GetSingleDetails,
    private val getNextSingle: GetNextSingle,
    private val getNextSingleInArch: GetNextSingleInArch,
    private val getNextSingleInBook: GetNextSingleInBook,
    private val singlesRepository: SinglesRepository
) : BaseViewModel() {

    /**
     * SupervisorJob keeps one failed image load from cancelling the other loads running in this
     * scope; onCleared cancels only its children.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val myLib: MutableLiveData<List<SeriesLib>> = MutableLiveData()
    val singlesBySeries: MutableLiveData<List<SingleLib>> =
        MutableLiveData()
    val archsBySeries: MutableLiveData<List<Arch>> =
        MutableLiveData()
    val booksBySeries: MutableLiveData<List<BookLib>> =
        MutableLiveData()
    val archSingles: MutableLiveData<List<SingleLib>> =
        MutableLiveData()
    val bookSingles: MutableLiveData<List<SingleLib>> =
        MutableLiveData()
    val singleDetails: MutableLiveData<SingleLib> = MutableLiveData()
    val nextSingle: MutableLiveData<SingleLib> = MutableLiveData()

    /**
     * The handlers use setValue, so the use case callbacks must arrive on the main thread or
     * LiveData throws.
     */
    fun loadMyLib() =
        getLibSeries(UseCase.None()) {
            it.either(::handleFailure, ::handleMyLib)
        }

    /**
     * Starts three independent requests that can finish in any order, and each result lands in its
     * own field, so observers must not assume singles, arcs and books arrive together.
     */
    fun loadSeriesDetails(id: String) {
        loadSinglesBySeries(id)
        loadArchsBySeries(id)
        loadBooksBySeries(id)
    }

    fun loadSinglesBySeries(seriesId: String) =
        getSinglesBySeriesId(GetSinglesBySeriesId.Params(seriesId)) {
            it.either(::handleFailure, ::handleSinglesFromSeries)
        }

    fun loadArchsBySeries(seriesId: String) =
        getArchsBySeriesId(GetArchsBySeriesId.Params(seriesId)) {
            it.either(::handleFailure, ::handleArchsFromSeries)
        }

    fun loadBooksBySeries(seriesId: String) =
        getBooksBySeriesId(GetBooksBySeriesId.Params(seriesId)) {
            it.either(::handleFailure, ::handleBooksFromSeries)
        }

    fun loadArchDetails(archId: String) =
        getArchById(GetArchById.Params(archId)) {
            it.either(::handleFailure, ::handleArch)
        }

    fun loadBookDetails(bookId: String) =
        getBookById(GetBookById.Params(bookId)) {
            it.either(::handleFailure, ::handleBook)
        }

    fun loadSingleDetails(singleId: String) =
        getSingleById(GetSingleDetails.Params(singleId)) {
            it.either(::handleFailure, ::handleSingle)
        }

    /**
     * The arc takes precedence over the book: with both archId and bookId set, only the arc lookup
     * runs, and the series-wide lookup runs only when both are null.
     */
    fun getNext(singleId: String, seriesId: String, archId: String?, bookId: String?) {
        if (archId != null) {
            getNextSingleInArch(GetNextSingleInArch.Params(seriesId, singleId, archId)) {
                it.either(::handleFailure, ::handleNext)
            }
        } else if (bookId != null) {
            getNextSingleInBook(GetNextSingleInBook.Params(seriesId, singleId, bookId)) {
                it.either(::handleFailure, ::handleNext)
            }
        } else {
            getNextSingle(GetNextSingle.Params(seriesId, singleId)) {
                it.either(::handleFailure, ::handleNext)
            }
        }
    }

    private fun handleMyLib(myLibs: List<SeriesLib>) {
        // Each element is copied and put in a new list, so observers receive instances separate
        // from those the use case returned.
        myLib.value = myLibs.map { it.copy() }
    }

    /**
     * Receives the singles of an arc, not the arc itself, so loadArchDetails fills archSingles
     * rather than archsBySeries.
     */
    private fun handleArch(singles: List<SingleLib>) {
        archSingles.value = singles
    }

    private fun handleBook(singles: List<SingleLib>) {
        bookSingles.value = singles
    }

    private fun handleSingle(single: SingleLib) {
        singleDetails.value = single
    }

    private fun handleSinglesFromSeries(singles: List<SingleLib>) {
        singlesBySeries.value = singles.map { it.copy() }
    }

    private fun handleArchsFromSeries(archs: List<Arch>) {
        archsBySeries.value = archs.map { it.copy() }
    }

    private fun handleBooksFromSeries(books: List<BookLib>) {
        booksBySeries.value = books.map { it.copy() }
    }

    private fun handleNext(single: SingleLib) {
        nextSingle.value = single
    }

    fun getStatusesByIds(ids: List<String>): LiveData<List<SingleInfo>> {
        return singlesRepository.getStatuses(ids)
    }

    fun deleteSingle(id: String) {
        singlesRepository.deleteSingle(id)
    }

    /**
     * A successful start is ignored and only a failure reaches handleFailure, so progress must be
     * watched through the repository's LiveData, such as getSingle.
     */
    fun startLoad(id: String, seriesId: String) =
        startLoad(StartLoad.Params(id, seriesId)) {
            it.either(::handleFailure, {})
        }

    fun cancelReq(id: String) {
        singlesRepository.cancelReq(id)
    }

    fun getSingle(id: String): LiveData<SingleInfo> {
        return singlesRepository.getSingle(id)
    }

    fun getBookmarks(id: String): LiveData<Bookmarks> {
        return singlesRepository.getBookmarks(id)
    }

    fun updateBookmark(bookmark: Bookmarks) {
        singlesRepository.updateBookmark(bookmark)
    }

    fun updateRead(id: String, page: Int) {
        singlesRepository.updateRead(id, page)
    }

    /**
     * The getter calls the repository on every access, so callers should keep one reference rather
     * than reading the property again each time they observe.
     */
    val singles: MutableLiveData<List<SingleInfo>> get() {
        return singlesRepository.getSingles()
    }

    fun getBySeries(seriesId: String): LiveData<List<SingleInfo>> {
        return singlesRepository.getBySeries(seriesId)
    }

    fun getBySeries(seriesIds: List<String>): LiveData<List<SingleInfo>> {
        return singlesRepository.getBySeries(seriesIds)
    }

    /**
     * Runs synchronously on the caller's thread and returns the bytes the repository produces.
     */
    fun getFile(singleId: String, filename: String): ByteArray {
        return singlesRepository.getFile(singleId, filename)
    }

    /**
     * Returns an empty LiveData at once and fills it later with postValue from the IO thread; a
     * null result from the repository leaves it without a value.
     */
    fun getImageSource(singleId: String, filename: String, filename2: String?): LiveData<Bitmap> {
        val data: MutableLiveData<Bitmap> = MutableLiveData()
        ioScope.launch {
            singlesRepository.getImageSource(singleId, filename, filename2)?.let {
                data.postValue(it)
            }
        }
        return data
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels running image loads so they cannot post to LiveData after the ViewModel is gone,
        // while the scope itself stays usable.
        ioScope.coroutineContext.cancelChildren()
    }
}
