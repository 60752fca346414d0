/*
 * Forwards library lookups to LibApi and downloads by URL to FileApi, each built from its own
 * injected Retrofit instance. It is a singleton whose methods each make one call and return its
 * result unchanged.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.core.di.qualifiers.CommonRetrofit
import digital.neuron.bubble.core.di.qualifiers.FileRetrofit
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
class LibService @Inject constructor(
    @CommonRetrofit retrofit: Retrofit,
    @FileRetrofit fileRetrofit: Retrofit
) {

    /**
     * Lazy creation builds each API proxy on first use only, so a service that never downloads
     * never creates FileApi.
     */
    private val libApi by lazy { retrofit.create(LibApi::class.java) }
    private val fileApi by lazy { fileRetrofit.create(FileApi::class.java) }

    fun series() = libApi.librarySeries()

    fun singlesBySeriesId(id: String) = libApi.singlesBySeriesId(id)
    fun archesBySeriesId(id: String) = libApi.archesBySeriesId(id)
    fun booksBySeriesId(id: String) = libApi.booksBySeriesId(id)

    fun archById(id: String) = libApi.singlesByArch(id)
    fun bookById(id: String) = libApi.singlesByBook(id)

    fun single(id: String) = libApi.single(id)
    /**
     * Pages are requested 10 at a time from page 0 unless the caller gives other values.
     */
    fun singlePages(id: String, pageNumber: Int = 0, pageSize: Int = 10) =
        libApi.singlePages(id, pageNumber, pageSize)

    fun downloadFile(url: String) = fileApi.downloadFile(url)

    fun nextSingle(seriesId: String, singleId: String) = libApi.nextSingle(seriesId, singleId)

    fun nextSingleInArch(seriesId: String, singleId: String, archId: String) =
        libApi.nextSingleInArch(seriesId, singleId, archId)

    fun nextSingleInBook(seriesId: String, singleId: String, bookId: String) =
        libApi.nextSingleInBook(seriesId, singleId, bookId)
}
