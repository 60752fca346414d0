/*
 * Holds a delivery address that can be carried three ways: as JSON through Gson or Moshi, as a
 * Parcel between Android components, and as a flat list of AddressField name/value pairs. toFields
 * and fromFields convert to and from that list, using the internalName strings as keys.
 * writeToParcel and CREATOR.createFromParcel must write and read the same fourteen strings in the
 * same order.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShipmentAddress(
    @SerializedName("lastname")    var lastname: String? = null,
    @SerializedName("firstname")   var firstname: String? = null,
    @SerializedName("middlename")  var middlename: String? = null,
    @SerializedName("email")       var email: String? = null,
    @SerializedName("phone")       var phone: String? = null,
    @field:Json(name = "postal_index")
    @SerializedName("postal_index") var postalIndex: String? = null,
    @SerializedName("region")      var region: String? = null,
    @SerializedName("area")        var area: String? = null,
    @SerializedName("city")        var city: String? = null,
    @SerializedName("street")      var street: String? = null,
    @SerializedName("house")       var house: String? = null,
    @SerializedName("flat")        var flat: String? = null,
    @field:Json(name = "cdek_pvz_id")
    @SerializedName("cdek_pvz_id") var cdekPvzId: String? = null,
    @field:Json(name = "pickup_point_id")
    @SerializedName("pickup_point_id") var pickupPointId: String? = null
) : Parcelable{

    //Преобразование в список AddressField
    fun toFields(): List<AddressField>?{
        // Only non-null properties become entries, in declaration order, and an empty string is
        // still kept as an entry.
        val list = arrayListOf<AddressField>()

        lastname?.let { list.add(AddressField(internalName = "lastname", value = it)) }
        firstname?.let { list.add(AddressField(internalName = "firstname", value = it)) }
        middlename?.let  { list.add(AddressField(internalName = "middlename", value = it)) }
        email?.let { list.add(AddressField(internalName = "email", value = it)) }
        phone?.let { list.add(AddressField(internalName = "phone", value = it)) }
        postalIndex?.let { list.add(AddressField(internalName = "postal_index", value = it)) }
        region?.let { list.add(AddressField(internalName = "region", value = it)) }
        area?.let { list.add(AddressField(internalName = "area", value = it)) }
        city?.let { list.add(AddressField(internalName = "city", value = it)) }
        street?.let { list.add(AddressField(internalName = "street", value = it)) }
        house?.let { list.add(AddressField(internalName = "house", value = it)) }
        flat?.let { list.add(AddressField(internalName = "flat", value = it)) }
        pickupPointId?.let { list.add(AddressField(internalName = "pickup_point_id", value = it)) }

        // When every listed property is null the result is null rather than an empty list;
        // fromFields given that null gives back an all-null address, so the round trip stays
        // consistent.
        return if(list.isNullOrEmpty()) null
        else list
    }

    companion object {

        /**
         * Builds a fresh address by looking up each property by its internalName. With a null or
         * empty list every property stays null, and if a name appears twice the first match in the
         * list wins.
         */
        fun  fromFields(fields: List<AddressField>?): ShipmentAddress{
            val shipmentAddress = ShipmentAddress()
            shipmentAddress.lastname = fields?.find { it.internalName == "lastname" }?.value
            shipmentAddress.firstname = fields?.find { it.internalName == "firstname" }?.value
            shipmentAddress.middlename = fields?.find { it.internalName == "middlename" }?.value
            shipmentAddress.email = fields?.find { it.internalName == "email" }?.value
            shipmentAddress.phone = fields?.find { it.internalName == "phone" }?.value
            shipmentAddress.postalIndex = fields?.find { it.internalName == "postal_index" }?.value
            shipmentAddress.region = fields?.find { it.internalName == "region" }?.value
            shipmentAddress.area = fields?.find { it.internalName == "area" }?.value
            shipmentAddress.city = fields?.find { it.internalName == "city" }?.value
            shipmentAddress.street = fields?.find { it.internalName == "street" }?.value
            shipmentAddress.house = fields?.find { it.internalName == "house" }?.value
            shipmentAddress.flat = fields?.find { it.internalName == "flat" }?.value
            shipmentAddress.pickupPointId = fields?.find { it.internalName == "pickup_point_id" }?.value

            return shipmentAddress
        }

        @JvmField val CREATOR = object: Parcelable.Creator<ShipmentAddress>{

            // Reads the strings in exactly the order writeToParcel writes them, then passes them
            // positionally to the constructor. Reordering either side would shift values into the
            // wrong properties, for example city landing in area.
            override fun createFromParcel(parcel: Parcel): ShipmentAddress{
                val lastname = parcel.readString()
                val firstName = parcel.readString()
                val middleName = parcel.readString()
                val email = parcel.readString()
                val phone = parcel.readString()
                val postIndex = parcel.readString()
                val region = parcel.readString()
                val area = parcel.readString()
                val city = parcel.readString()
                val street = parcel.readString()
                val house = parcel.readString()
                val flat = parcel.readString()
                val cdekPVZID = parcel.readString()
                val pickupPointId = parcel.readString()

                return ShipmentAddress(lastname, firstName, middleName, email, phone, postIndex, region, area, city,
                                        street, house, flat, cdekPVZID, pickupPointId)
            }
            // Backs Parcelable arrays: every slot starts null until the framework fills it.
            override fun newArray(size: Int): Array<ShipmentAddress?>{
                return arrayOfNulls(size)
            }


        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Parcel.writeString accepts null, so unset properties come back as null from
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int){
        out.writeString(lastname)
        out.writeString(firstname)
        out.writeString(middlename)
        out.writeString(email)
        out.writeString(phone)
        out.writeString(postalIndex)
        out.writeString(region)
        out.writeString(area)
        out.writeString(city)
        out.writeString(street)
        out.writeString(house)
        out.writeString(flat)
        out.writeString(cdekPvzId)
        out.writeString(pickupPointId)
    }
}
