/*
 * Callback that delivers a received list of CdekPvz items to the view model's handlePvzs.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.CdekPvz

internal class OrderViewModelLoadPvzsResult(
    private val viewModel: OrderViewModel
) : (List<CdekPvz>) -> Unit {

    override fun invoke(pvzs: List<CdekPvz>) {
        viewModel.handlePvzs(pvzs)
    }

}
