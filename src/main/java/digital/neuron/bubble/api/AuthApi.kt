/*
 * Declares the Retrofit sign-in endpoints. Email and phone sign-in each take two steps: a login
 * request, then a session request with the received code, which returns the UserModel. Facebook,
 * VK and Instagram tokens are each exchanged directly for a UserModel. Logout deletes the current
 * session and returns a JSON:API Resource.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.api.models.EmailAuthModel
import digital.neuron.bubble.api.models.EmailLoginModel
import digital.neuron.bubble.api.models.EmailSessionModel
import digital.neuron.bubble.api.models.FbToken
import digital.neuron.bubble.api.models.InstToken
import digital.neuron.bubble.api.models.PhoneLoginModel
import digital.neuron.bubble.api.models.PhoneModel
import digital.neuron.bubble.api.models.PhoneSessionModel
import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.api.models.VkToken
import moe.banana.jsonapi2.Resource
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST

interface AuthApi {
    /**
     * First email step. Its EmailAuthModel result comes before the authCode call that completes
     * sign-in.
     */
    @POST("account/emails/login")
    fun authEmail(@Body email: EmailLoginModel): Call<EmailAuthModel>

    @POST("account/emails/session")
    fun authCode(@Body phone: EmailSessionModel): Call<UserModel>

    /**
     * First phone step. authSms completes it with the SMS code.
     */
    @POST("account/phones/login")
    fun authPhone(@Body phone: PhoneLoginModel): Call<PhoneModel>

    @POST("account/phones/session")
    fun authSms(@Body phone: PhoneSessionModel): Call<UserModel>

    @POST("account/auth/fb_token")
    fun authFb(@Body token: FbToken): Call<UserModel>

    @POST("account/auth/vk_token")
    fun authVk(@Body token: VkToken): Call<UserModel>

    @POST("account/auth/inst_token")
    fun authInst(@Body token: InstToken): Call<UserModel>

    @DELETE("account/session")
    fun logout(): Call<Resource>

}
