/*
 * Callback that forwards a received list of ShipmentMethod values to the view model's
 * handleMethods.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.ShipmentMethod

internal class OrderViewModelSelectPlaceMethods(
    private val viewModel: OrderViewModel
) : (List<ShipmentMethod>) -> Unit {

    override fun invoke(methods: List<ShipmentMethod>) {
        viewModel.handleMethods(methods)
    }

}
