/*
 * Gson user update payload whose type is always "user", with optional relationships and user
 * fields.
 */
package digital.neuron.bubble.api.models

import com.google.gson.annotations.SerializedName

class UserUpdateData {

    @SerializedName("type") val type: String = "user"

    @SerializedName("relationships") var relationships: UserRelationships? = null

    /**
     * Serialized under the key "attributes", not under the property name.
     */
    @SerializedName("attributes") var userModel: UserModel? = null

}
