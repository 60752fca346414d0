/*
 * After a promo code is removed, publishes the order's invoice before making that order current.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class DeletePromoCodeOrderHandler(private val viewModel: OrderViewModel) : ((Order) -> Unit) {

    override fun invoke(it: Order) {
        viewModel.currentInvoiceLive.value = it.invoice
        viewModel.handleCurrentOrder(it)
    }
}
