/*
 * Describes a JSON:API "promocode" resource parsed with Moshi, whose nullable attributes
 * toPromoCode copies into a PromoCode. The id is not a constructor parameter; it comes from the
 * Resource base class.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json

import digital.neuron.bubble.common.mappers.PromoTypeValueMapper

import java.io.Serializable

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "promocode")
data class PromoCodeEntity(
    @Json(name = "code")
    var code: String? = null,
    @Json(name = "expires_at")
    var expiresAt: Long? = null,
    @Json(name = "percentage_discount")
    var discount: Int? = null,
    @Json(name = "is_active")
    var isActive: Boolean? = null,
    @Json(name = "action")
    var action: String? = null,
    @Json(name = "description")
    var description: String? = null
) : Resource(), Serializable {

    /**
     * Every value passes through unchanged except action. PromoTypeValueMapper maps action only
     * when it is present, so a missing action gives a null type.
     */
    fun toPromoCode(): PromoCode = PromoCode(
        id = id,
        code = code,
        expiresAt = expiresAt,
        discount = discount,
        isActive = isActive,
        type = action?.let { PromoTypeValueMapper.toDomain(it) },
        description = description
    )

    companion object {
        // Builds an entity whose attributes are all null and whose id is set to an empty string
        // instead of being left null.
        fun empty(): PromoCodeEntity {
            val element = PromoCodeEntity()
            element.id = ""
            return element
        }
    }
}
