/*
 * Downloads whatever path or URL is passed and returns the raw response body.
 */
package digital.neuron.bubble.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface FileApi {

    @GET
    fun downloadFile(@Url path: String): Call<ResponseBody>
}
