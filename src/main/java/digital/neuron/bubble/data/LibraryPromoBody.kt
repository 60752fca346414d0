package digital.neuron.bubble.data

import com.google.gson.annotations.SerializedName

/**
 * The body of promocodes/apply: the promo code resource with its code, as promocodes/check takes it.
 */
data class LibraryPromoBody(
    @SerializedName("data") val data: Data?
) {
    companion object {
        fun getPromoBody(code: String?) = LibraryPromoBody(Data(Data.Attributes(code)))
    }

    data class Data(
        @SerializedName("attributes") val attributes: Attributes?,
        @SerializedName("type") val type: String? = "promocode"
    ) {
        data class Attributes(
            @SerializedName("code") val code: String?
        )
    }
}
