/*
 * Declares the Retrofit endpoints for the signed-in user's profile, avatar, face-photo processing,
 * profile merging, and phone or email confirmation. Retrofit turns each method into an HTTP
 * request against the base URL of the instance that creates the proxy. None of the paths starts
 * with a slash, so each resolves relative to that base URL.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.api.models.PhoneConfirmModel
import digital.neuron.bubble.api.models.PhoneModel
import digital.neuron.bubble.api.models.UserBodyUpdate
import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.data.ItemModel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserApi {

    /**
     * Callers that omit the argument get phone, email and avatar included. Passing a value
     * replaces that list entirely.
     */
    @GET("user")
    fun user(@Query("include") includes: String = "phone,email,avatar"): Call<UserModel>

    @DELETE("user")
    fun deleteUser(@Query("include") includes: String = "phone,email,avatar"): Call<UserModel>

    @POST("face/process_photo/")
    fun toBubbleFace(@Body body: RequestBody): Call<ResponseBody>

    @POST("club_users/merge")
    fun mergeProfile(@Body body: RequestBody): Call<ResponseBody>

    @GET("static_files/default_user_avatars")
    fun getHero(): Call<List<ItemModel>>

    @POST("medialib/items")
    fun uploadAvatar(@Body body: RequestBody): Call<ItemModel>

    @PUT("user/avatar")
    fun updateAvatar(@Body body: RequestBody): Call<ResponseBody>

    /**
     * Here the include list is fixed in the path rather than passed as a parameter, so callers
     * cannot change it per request.
     */
    @PATCH("user?include=phone,email,avatar")
    fun updateProfile(@Body body: UserBodyUpdate): Call<UserModel>

    /**
     * A Unit response type means the caller learns only success or failure, with no parsed body.
     */
    @GET("account/emails/reconfirmation")
    fun confirmEmail(): Call<Unit>

    @PUT("account/phones")
    fun updatePhone(@Body phoneModel: PhoneModel): Call<PhoneModel>

    @POST("account/phones/confirmation")
    fun confirmNewPhone(@Body phoneConfirmModel: PhoneConfirmModel): Call<PhoneModel>
}
