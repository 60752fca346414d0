/*
 * Holds the single required Product argument under the key "prod" and converts it to and from a
 * Bundle. toBundle stores it as a Parcelable when Product implements that interface and otherwise
 * as a Serializable. fromBundle reads it back and throws IllegalArgumentException when the key is
 * missing or its value is null. Both methods throw UnsupportedOperationException if Product
 * implements neither interface.
 */
package digital.neuron.bubble.features.products

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import digital.neuron.bubble.data.Product
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class ProductActivityArgs(
    val prod: Product
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a Product implementing both interfaces is stored in
        // parcel form.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
            result.putParcelable("prod", this.prod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
            result.putSerializable("prod", this.prod as Serializable)
        } else {
            throw UnsupportedOperationException(Product::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductActivityArgs {
            // Sets the class loader so the Bundle can find the Product class when it unparcels the
            // stored value.
            bundle.classLoader = ProductActivityArgs::class.java.classLoader
            val __prod : Product?
            if (bundle.containsKey("prod")) {
                if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
                        Serializable::class.java.isAssignableFrom(Product::class.java)) {
                    // bundle.get returns the value in whichever form it was stored; the cast to
                    // nullable Product lets a stored null reach the check below instead of failing
                    // the cast.
                    __prod = bundle.get("prod") as Product?
                } else {
                    throw UnsupportedOperationException(Product::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__prod == null) {
                    throw IllegalArgumentException("Argument \"prod\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"prod\" is missing and does not have an android:defaultValue")
            }
            return ProductActivityArgs(__prod)
        }
    }
}
