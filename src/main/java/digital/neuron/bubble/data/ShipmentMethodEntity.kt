/*
 * Models a shipment method as a JSON:API resource that Moshi fills from the attributes named in
 * each field annotation. The pickup points arrive as a has-many relationship, so toShipmentMethod
 * resolves them through the resource's document and converts each one into a PickupPoint on the
 * way to the ShipmentMethod model.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import java.io.Serializable
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "shipment_method")
data class ShipmentMethodEntity(

	@field:[Json(name = "name")]
	var name: String? = null,

	@field:[Json(name = "internal_name")]
	var internalName: String? = null,

	@field:[Json(name = "delivery_period_min")]
	var deliveryPeriodMin: Int? = null,

	@field:[Json(name = "delivery_period_max")]
	var deliveryPeriodMax: Int? = null,

	@field:[Json(name = "cost")]
	var cost: String? = null,

	@field:[Json(name = "address_fields")]
	var addressFields: List<AddressField>? = null,

	@field:[Json(name = "pickup_points")]
	private var hasPoints: HasMany<PickupPointEntity>? = null

) : Resource(), Serializable {

	/**
	 * Resolves the relationship against the document this resource was parsed into, and yields
	 * null when no pickup_points relationship was present.
	 */
	private val pointList get() = hasPoints?.get(document)

	companion object {
		// Builds an instance with every attribute and the relationship left null.
		fun empty(): ShipmentMethodEntity = ShipmentMethodEntity().apply { id = "" }
	}

	fun toShipmentMethod() = ShipmentMethod(
			id,
			name,
			internalName,
			deliveryPeriodMin,
			deliveryPeriodMax,
			cost,
			addressFields,
			pointList?.map {
				// Every resolved point is tagged CDEK, whatever data the point itself carries.
				it.toPickupPoint(PickupPoint.Type.CDEK)
			}
	)

}
