/*
 * Wraps one Product so it can be passed in a Parcel and turned into the JSON:API resource for a
 * free product.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import moe.banana.jsonapi2.HasOne

@JsonClass(generateAdapter = true)
data class AddFreeProduct(var product: Product) : Parcelable {
    /**
     * Only the product id goes into the relationship; no other product fields are copied.
     */
    fun toEntity() =
        AddFreeProductEntity(productOne = HasOne(ProductsEntity().apply { id = product.id }))

    override fun describeContents() = 0
    /**
     * The parcel holds only the product's own data, so createFromParcel reads it back with
     * Product.CREATOR.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        product.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<AddFreeProduct> {
        override fun createFromParcel(parcel: Parcel) =
            AddFreeProduct(Product.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<AddFreeProduct>(size)
    }
}
