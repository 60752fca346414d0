/*
 * Handles a successful invoice request: clears progress, makes the returned order current, changes
 * the order again with the kept payment type, and publishes the invoice only once a payment type
 * is set.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.view.PaymentTypeView
import digital.neuron.bubble.data.Order

internal class InvoiceSuccessHandler(private val viewModel: OrderViewModel, private val type: PaymentTypeView.TYPE?) : ((Order) -> Unit) {

    override fun invoke(invoiceResOrder: Order) {
        viewModel.progressLive.value = false
        viewModel.handleCurrentOrder(invoiceResOrder)
        viewModel.changeCurrentOrder(false, type = type)
        if (viewModel.currentPaymentTypeLive.value != null) {
            viewModel.currentInvoiceLive.postValue(invoiceResOrder.invoice)
        }
    }
}
