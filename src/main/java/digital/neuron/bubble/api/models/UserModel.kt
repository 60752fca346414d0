/*
 * JSON:API "user" resource holding profile attributes plus phone, email and avatar relationships.
 * The relationships are private and are reached only through the getParced methods, which resolve
 * them against the resource's document.
 */
package digital.neuron.bubble.api.models

import com.squareup.moshi.Json

import digital.neuron.bubble.data.ImageEntity

import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "user")
class UserModel : Resource() {

    @Json(name = "phone")
    private var phone: HasOne<PhoneModel>? = null

    @Json(name = "email")
    private var email: HasOne<EmailModel>? = null

    @Json(name = "avatar")
    private var avatar: HasOne<ImageEntity>? = null

    @Json(name = "is_merged")
    var is_merged: Boolean? = null

    @Json(name = "nickname")
    var nickname: String? = null

    @Json(name = "fullname")
    var fullname: String? = null

    @Json(name = "birth_date")
    var birth_date: String? = null

    @Json(name = "loyalty_card_number")
    var loyalty_card_number: String? = null

    @Json(name = "is_bubble_face_shown")
    var is_bubble_face_shown: Boolean? = null

    /**
     * Each of these getters returns null when its relationship field is null. Otherwise it looks
     * up the related resource in the document this user was parsed with.
     */
    fun getParcedPhone() = phone?.get(document)

    fun getParcedEmail() = email?.get(document)

    fun getParcedAvatar() = avatar?.get(document)
}
