/*
 * Builds the navigation action from the order screen to the finish screen and carries the order id
 * in its arguments bundle. The private constructor leaves the companion factory as the only entry
 * point.
 */
package digital.neuron.bubble.features.products

import android.os.Bundle
import androidx.navigation.NavDirections
import digital.neuron.bubble.R

class OrderFragmentDirections private constructor() {
    private data class ActionOrderScreenToFinishOrderScreen(val orderId: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_orderScreen_to_finishOrderScreen

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The destination must read the id under this same "order_id" key.
            result.putString("order_id", this.orderId)
            return result
        }
    }

    companion object {
        fun actionOrderScreenToFinishOrderScreen(orderId: String): NavDirections =
                ActionOrderScreenToFinishOrderScreen(orderId)
    }
}
