/*
 * Retrofit endpoints for the user's library. They cover the purchased series, the arches, books
 * and singles of a series, the singles inside one arch or book, the next single in a sequence,
 * paged single pages and one single's details. Most calls ask by default for cover and
 * digital_product as included resources, so those come back with the primary data. The paths are
 * built from the companion constants.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.data.ArchEntity
import digital.neuron.bubble.data.BookLibEntity
import digital.neuron.bubble.data.SeriesLibEntity
import digital.neuron.bubble.data.SingleLibEntity
import digital.neuron.bubble.data.SinglePageEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LibApi {
    @GET(ARCHES_BY_SERIES_ID)
    fun archesBySeriesId(
            @Path(ID) id: String,
            @Query("include") includes: String? = "cover,digital_product"
    ): Call<List<ArchEntity>>

    @GET(BOOKS_BY_SERIES_ID)
    fun booksBySeriesId(
            @Path(ID) id: String,
            @Query("include") includes: String? = "cover,digital_product"
    ): Call<List<BookLibEntity>>

    @GET(SINGLES_BY_SERIES_ID)
    fun singlesBySeriesId(
            @Path(ID) id: String,
            @Query("include") includes: String? = "cover,digital_product"
    ): Call<List<SingleLibEntity>>

    @GET(SERIES)
    fun librarySeries(
            @Query("include") includes: String? = "cover,logo,background,random_purchased_books,random_purchased_books.cover,random_purchased_singles,random_purchased_singles.cover"
    ): Call<List<SeriesLibEntity>>

    @GET(ARCH_ID)
    fun singlesByArch(
            @Path(ID) id: String,
            @Query("include") includes: String? = "cover,digital_product"
    ): Call<List<SingleLibEntity>>

    @GET(BOOK_ID)
    fun singlesByBook(
            @Path(ID) id: String,
            @Query("include") includes: String? = "cover,digital_product"
    ): Call<List<SingleLibEntity>>

    @GET("series/{series_id}/" + SINGLES + "/{single_id}/next")
    fun nextSingle(
            @Path("series_id") seriesId: String,
            @Path("single_id") singleId: String,
            @Query("include") includes: String? = "cover,digital_product"
    ): Call<SingleLibEntity>

    @GET("series/{series_id}/" + ARCHES + "/{arch_id}/" + SINGLES + "/{single_id}/next")
    fun nextSingleInArch(
            @Path("series_id") seriesId: String,
            @Path("single_id") singleId: String,
            @Path("arch_id") archId: String,
            @Query("include") includes: String? = "cover,digital_product"
    ): Call<SingleLibEntity>

    @GET("series/{series_id}/" + BOOKS + "/{book_id}/" + SINGLES + "/{single_id}/next")
    fun nextSingleInBook(
            @Path("series_id") seriesId: String,
            @Path("single_id") singleId: String,
            @Path("book_id") bookId: String,
            @Query("include") includes: String? = "cover,digital_product"
    ): Call<SingleLibEntity>

    @GET(SINGLE_PAGES)
    fun singlePages(
            @Path(ID) id: String,
            @Query("page[number]") pageNumber: Int = 0,
            @Query("page[size]") pageSize: Int = 10
    ): Call<List<SinglePageEntity>>

    @GET(SINGLE)
    fun single(
            @Path(ID) id: String,
            @Query("include") includes: String? = "cover,series,digital_product"
    ): Call<SingleLibEntity>

    companion object {
        private const val ARCHES = "arches"
        private const val BOOKS = "books"
        private const val SINGLES = "singles"
        // Already starts with library/, so the *_BY_SERIES_ID paths become
        // library/series/{id}/arches, books or singles.
        private const val SERIES = "library/series"
        private const val LIBRARY = "library"
        private const val ID = "id"
        private const val ARCHES_BY_SERIES_ID = SERIES + "/{id}/" + ARCHES
        private const val BOOKS_BY_SERIES_ID = SERIES + "/{id}/" + BOOKS
        private const val SINGLES_BY_SERIES_ID = SERIES + "/{id}/" + SINGLES
        // Gives library/arches/{id}/singles and, on the next line, library/books/{id}/singles.
        private const val ARCH_ID = "library/" + ARCHES + "/{id}/" + SINGLES
        private const val BOOK_ID = "library/" + BOOKS + "/{id}/" + SINGLES
        private const val SINGLE = SINGLES + "/{id}"
        // Extends SINGLE, giving singles/{id}/single_pages.
        private const val SINGLE_PAGES = SINGLE + "/single_pages"
    }
}
