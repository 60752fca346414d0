/*
 * Carries the single order id argument for the finish-order screen: toBundle stores it under the
 * "order_id" key, and fromBundle reads it back from that same key, failing when the value is
 * missing or null.
 */
package digital.neuron.bubble.features.products

import android.os.Bundle
import androidx.navigation.NavArgs

data class FinishOrderFragmentArgs(
    val orderId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("order_id", this.orderId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FinishOrderFragmentArgs {
            bundle.classLoader = FinishOrderFragmentArgs::class.java.classLoader
            val __orderId : String?
            if (bundle.containsKey("order_id")) {
                __orderId = bundle.getString("order_id")
                // A key that is present but holds null is rejected just like a missing key, so a
                // FinishOrderFragmentArgs is never built without an id.
                if (__orderId == null) {
                    throw IllegalArgumentException("Argument \"order_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"order_id\" is missing and does not have an android:defaultValue")
            }
            return FinishOrderFragmentArgs(__orderId)
        }
    }
}
