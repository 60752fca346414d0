/*
 * Declares the Retrofit GET requests for author lists, character lists and character details.
 * Filters, page number, page size and related-resource include lists are all sent as query
 * parameters.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.data.AuthorEntity
import digital.neuron.bubble.data.CharacterEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PersonApi {
    @GET("authors")
    fun getAuthors(
        @Query("filter[fullname]") filterName: String? = null,
        @Query("filter[role]") filterRole: String? = null,
        @Query("page[number]") pageNumber: Int = 0,
        @Query("page[size]") pageSize: Int = 10,
        @Query("include") include: String? = "imageEntity",
        @Query("filter[catalog_node_id]") nodeId: String? = null
    ): Call<List<AuthorEntity>>

    @GET("characters")
    fun getCharacters(
        @Query("filter[name]") filter: String? = null,
        @Query("page[number]") pageNumber: Int = 0,
        @Query("page[size]") pageSize: Int = 10,
        @Query("include") include: String? = "imageEntity",
        @Query("filter[catalog_node_id]") nodeId: String? = null
    ): Call<List<CharacterEntity>>

    @GET("characters/show")
    fun getCharacterDetails(
        @Query("id") id: String,
        @Query("include") include: String = "imageEntity," +
                "image,background,skills,series,enemies," +
                "enemies.image,enemies.series,friends," +
                "friends.image,friends.series"
    ): Call<CharacterEntity>
}
