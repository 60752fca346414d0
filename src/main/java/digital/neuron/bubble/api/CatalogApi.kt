/*
 * Retrofit calls for catalog nodes: a sorted list, and a single node looked up by url_id. Null
 * query values are left out of the URL by Retrofit.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.data.CatalogNodeEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CatalogApi {
    @GET(NODES)
    fun nodes1(
            @Query("filter[section]") sections: String? = null,
            @Query("sort") sort: String? = "placement_index",
            @Query("include") includes: String? = "cover,logo"
    ): Call<List<CatalogNodeEntity>>

    @GET(NODES + "/show")
    fun nodeUrl(
            @Query("url_id") urlId: String,
            @Query("filter[section]") sections: String? = null,
            @Query("sort") sort: String? = "placement_index",
            @Query("include") includes: String? = "cover,logo"
    ): Call<CatalogNodeEntity>

    @GET(NODES + "/show")
    fun node(): Call<CatalogNodeEntity>

    companion object {
        private const val NODES = "catalog_nodes"
    }
}
