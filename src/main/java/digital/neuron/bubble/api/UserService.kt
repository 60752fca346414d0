/*
 * Exposes the user endpoints through a singleton that creates the Retrofit proxy lazily on first
 * use. Each method forwards its arguments unchanged and returns a Call that has not run yet, for
 * the caller to execute or enqueue. The user and deleteUser methods pass no include argument, so
 * they rely on the interface's default list.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.api.models.PhoneConfirmModel
import digital.neuron.bubble.api.models.PhoneModel
import digital.neuron.bubble.api.models.UserBodyUpdate
import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.core.di.qualifiers.CommonRetrofit
import digital.neuron.bubble.data.ItemModel
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit

@Singleton
class UserService @Inject constructor(
    @CommonRetrofit retrofit: Retrofit
) {
    private val userApi: UserApi by lazy { retrofit.create(UserApi::class.java) }

    fun user(): Call<UserModel> = userApi.user()

    fun deleteUser(): Call<UserModel> = userApi.deleteUser()

    fun toBubbleFace(body: RequestBody): Call<ResponseBody> = userApi.toBubbleFace(body)

    fun mergeProfile(body: RequestBody): Call<ResponseBody> = userApi.mergeProfile(body)

    /**
     * Returns the list of default avatar items from the static files endpoint.
     */
    fun getHeroRemote(): Call<List<ItemModel>> = userApi.getHero()

    /**
     * The return types from here on are inferred from UserApi, so a signature change there quietly
     * changes these methods' types too.
     */
    fun updateAvatar(body: RequestBody) = userApi.updateAvatar(body)

    fun uploadAvatar(body: RequestBody) = userApi.uploadAvatar(body)

    fun updateProfile(user: UserBodyUpdate) = userApi.updateProfile(user)

    fun confirmEmail() = userApi.confirmEmail()

    fun updatePhone(phoneModel: PhoneModel) = userApi.updatePhone(phoneModel)

    fun confirmNewPhone(phoneConfirmModel: PhoneConfirmModel) =
        userApi.confirmNewPhone(phoneConfirmModel)
}
