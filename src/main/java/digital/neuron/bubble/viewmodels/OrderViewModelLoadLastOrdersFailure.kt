/*
 * On any failure, posts an empty list to lastOrdersLive so observers receive no orders; the
 * failure itself is ignored.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure

internal class OrderViewModelLoadLastOrdersFailure(
    private val viewModel: OrderViewModel
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        viewModel.lastOrdersLive.postValue(listOf())
    }

}
