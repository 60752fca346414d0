/*
 * Applies a changed order to the view model, then either fetches a fresh invoice or republishes
 * the order's existing invoice.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.view.PaymentTypeView
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.features.products.usecases.GetInvoice

internal class ChangeOrderResultHandler(
        private val viewModel: OrderViewModel,
        private val fetchInvoice: Boolean,
        private val order: Order,
        private val type: PaymentTypeView.TYPE?
) : ((Order) -> Unit) {

    override fun invoke(changeResOrder: Order) {
        viewModel.handleCurrentOrder(changeResOrder)
        viewModel.currentPromoLive.value = changeResOrder.promoCode
        viewModel.progressLive.value = false
        // A null or an expired invoice both pass this check; the fetch uses the order given at
        // construction, not the returned one.
        if (fetchInvoice && changeResOrder.invoice?.isExpired() != false) {
            viewModel.progressLive.value = true
            viewModel.getInvoice(GetInvoice.Params(order), InvoiceResultHandler(viewModel, type))
        } else {
            // The invoice is only published once a payment type is chosen.
            if (viewModel.currentPaymentTypeLive.value != null) {
                viewModel.currentInvoiceLive.postValue(changeResOrder.invoice)
            }
        }
    }
}
