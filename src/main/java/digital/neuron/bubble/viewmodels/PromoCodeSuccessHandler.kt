/*
 * Stores an accepted promo code, hands the view model a promo code failure with no errors, then
 * changes the current order, passing true and the code.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.data.PromoCode

internal class PromoCodeSuccessHandler(private val viewModel: OrderViewModel) : (PromoCode) -> Unit {

    override fun invoke(promoCode: PromoCode) {
        viewModel.currentPromoLive.value = promoCode
        viewModel.handleFail(Failure.PromoCodeFailure(listOf()))
        viewModel.changeCurrentOrder(true, promo = promoCode)
    }
}
