/*
 * Holds one product and its quantity in a cart. It can be turned into a JSON:API entity and passed
 * through an Android Parcel, which writes and reads id, product and count in the same order.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import moe.banana.jsonapi2.HasOne

@JsonClass(generateAdapter = true)
data class CartProduct(
        var id: String? = null,

        var product: Product,

        var count: Int = 0) : Parcelable {
    fun toEntity(): CartProductEntity {
        // Only the product id goes into the relationship; the rest of the Product data is left
        // out.
        val entity = CartProductEntity(
                count = count,
                productOne = HasOne(ProductsEntity().also {
                    it.id = product.id
                })
        )
        entity.id = id
        return entity
    }


    override fun describeContents() = 0
    /**
     * Must match createFromParcel: the id string, then Product's own parcel layout, then count.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        product.writeToParcel(this, flags)
        writeInt(count)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CartProduct> {
            override fun createFromParcel(source: Parcel): CartProduct {
                return CartProduct(id = source.readString(),
                        product = Product.CREATOR.createFromParcel(source),
                        count = source.readInt())
            }

            override fun newArray(size: Int): Array<CartProduct?> {
                return arrayOfNulls(size)
            }
        }
    }
}
