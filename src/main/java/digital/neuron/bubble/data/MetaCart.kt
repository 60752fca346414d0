/*
 * Seven nullable values read from snake_case JSON keys, and Parcelable. Every field defaults to
 * null except totalWeight, which defaults to 0.
 */
package digital.neuron.bubble.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * These Kotlin defaults are what MetaCartJsonAdapter falls back to for keys missing from the JSON.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class MetaCart(
    @Json(name = "min_order_price")
        val min_order_e: Price? = null,

    @Json(name = "free_shipment")
        val freeShipment: Price? = null,

    @Json(name = "physical_total_weight")
        val totalWeight: Int? = 0,

    @Json(name = "physical_cost")
        val cost: String? = null,

    @Json(name = "physical_cost_without_discounts")
        val costWithoutDiscounts: String? = null,

    @Json(name = "physical_final_cost")
        val costFinal: String? = null,

    @Json(name = "physical_discounts")
        val physicalDiscounts: Boolean? = null,
) : Parcelable
