/*
 * Splits an invoice request result, sending a failure to the invoice-failure handler and an order,
 * with the kept payment type, to the invoice-success handler.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.view.PaymentTypeView
import digital.neuron.bubble.data.Order

internal class InvoiceResultHandler(private val viewModel: OrderViewModel, private val type: PaymentTypeView.TYPE?) : ((Either<Failure, Order>) -> Unit) {

    override fun invoke(invoiceRes: Either<Failure, Order>) {
        invoiceRes.either(InvoiceFailHandler(viewModel), InvoiceSuccessHandler(viewModel, type))
    }
}
