/*
 * Gson request body that nests a UserUpdateData payload under the "data" key.
 */
package digital.neuron.bubble.api.models

import com.google.gson.annotations.SerializedName

class UserBodyUpdate {
    @SerializedName("data")
    var data: UserUpdateData? = null
}
