/*
 * Builds the request body that sets or clears a cart's promo code, as nested classes whose JSON
 * keys come from Gson's SerializedName. The companion's getPromoBody is the entry point: it wraps
 * the code in data, relationships, promocode and an inner data object, and fills both type fields
 * from their defaults.
 */
package digital.neuron.bubble.data

import com.google.gson.annotations.SerializedName

data class CartPromoBody(
    @SerializedName("data") val data: Data?
) {
    companion object {
        fun getPromoBody(code: String?): CartPromoBody {
            // A null code still builds the full cart and relationships wrapper, leaving only the
            // promocode's data null; whether Gson writes that null key depends on how Gson is
            // configured.
            return if (code == null) {
                CartPromoBody(
                    Data(
                        Data.Relationships(
                            Data.Relationships.Promocode(
                                null
                            )
                        )
                    )
                )
            } else {
                // For example, code "SALE" gives relationships.promocode.data with id "SALE" and
                // type "promocode", inside a data object whose type is "cart".
                CartPromoBody(
                    Data(
                        Data.Relationships(
                            Data.Relationships.Promocode(
                                Data.Relationships.Promocode.Data(id = code)
                            )
                        )
                    )
                )
            }
        }
    }

    data class Data(
        @SerializedName("relationships") val relationships: Relationships?,
        @SerializedName("type") val type: String? = "cart"
    ) {
        data class Relationships(
            @SerializedName("promocode") val promocode: Promocode?
        ) {
            data class Promocode(
                @SerializedName("data") val data: Data?
            ) {
                /**
                 * This Data shadows the outer Data within Promocode, which is why getPromoBody
                 * names it by its full nested path.
                 */
                data class Data(
                    @SerializedName("id") val id: String?,
                    @SerializedName("type") val type: String? = "promocode",
                )
            }
        }
    }
}
