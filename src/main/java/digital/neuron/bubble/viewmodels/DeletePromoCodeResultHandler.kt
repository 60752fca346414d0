/*
 * Splits the result of removing a promo code: a failure goes to the delete-failure handler, an
 * order to the delete-order handler.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.data.Order

internal class DeletePromoCodeResultHandler(private val viewModel: OrderViewModel) : ((Either<Failure, Order>) -> Unit) {

    override fun invoke(it: Either<Failure, Order>) {
        it.either(DeletePromoCodeFailHandler(viewModel), DeletePromoCodeOrderHandler(viewModel))
    }
}
