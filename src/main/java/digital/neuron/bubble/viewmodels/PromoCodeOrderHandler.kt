/*
 * Publishes the invoice of an order returned after a promo code is applied, then makes that order
 * current.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.Order

internal class PromoCodeOrderHandler(private val viewModel: OrderViewModel) : (Order) -> Unit {
    override fun invoke(it: Order) {
        viewModel.currentInvoiceLive.value = it.invoice
        viewModel.handleCurrentOrder(it)
    }
}
