/*
 * Moves the single required product argument into and out of a Bundle, storing it as Parcelable or
 * Serializable depending on what Product implements at runtime. fromBundle rejects a missing or
 * null value, so the product field is never null.
 */
package digital.neuron.bubble.features.products

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import digital.neuron.bubble.data.Product

import java.io.Serializable

data class ProductFragmentArgs(
    val product: Product
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a Product implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
            result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
            result.putSerializable("product", this.product as Serializable)
        } else {
            throw UnsupportedOperationException(Product::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductFragmentArgs {
            // Setting the class loader lets the bundle rebuild Product from the app's classes when
            // it unpacks the stored value.
            bundle.classLoader = ProductFragmentArgs::class.java.classLoader
            val __product : Product? 
            if (bundle.containsKey("product")) {
                if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
                        Serializable::class.java.isAssignableFrom(Product::class.java)) {
                    // bundle.get returns whichever form was stored, so one cast covers both cases.
                    __product = bundle.get("product") as Product?
                } else {
                    throw UnsupportedOperationException(Product::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected in the same way as a missing key.
                if (__product == null) {
                    throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
            }
            return ProductFragmentArgs(__product)
        }
    }
}
