/*
 * Gson-mapped nesting that carries an optional email address along the path email, data,
 * attributes, value; the data type defaults to "email", and the email branch may be null.
 */
package digital.neuron.bubble.api.models

import com.google.gson.annotations.SerializedName

data class UserRelationships (@SerializedName("email") val email: EmailRelationship?) {

    data class EmailRelationship(@SerializedName("data") val data: UserData) {

        data class UserData(
                @SerializedName("type") val type: String = "email",
                @SerializedName("attributes") val attributes: Attributes) {

            data class Attributes(@SerializedName("value") val value: String?)
        }

    }

}
