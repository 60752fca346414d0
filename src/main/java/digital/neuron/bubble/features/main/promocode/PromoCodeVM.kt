/*
 * Checks a promo code typed on the screen and, for product codes only, adds it to the user's
 * library. checkPromoCode runs CheckPromo and sends any failure to handleFailure. A product code
 * is stored in promo and then handed to addPromoCode. addPromoCode runs AddPromoLibrary, keeps the
 * returned products and fires onPromoApplied. Codes of any other type end as a
 * PromoCodeTypeCartFailure.
 */
package digital.neuron.bubble.features.main.promocode

import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.common.arch.SingleLiveEvent
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.PromoCode
import digital.neuron.bubble.data.PromoCodeType
import digital.neuron.bubble.features.products.usecases.AddPromoLibrary
import digital.neuron.bubble.features.products.usecases.CheckPromo
import javax.inject.Inject

/**
 * PromoCodeVM responsible for interactions with promocode screen
 */
class PromoCodeVM @Inject constructor(
        private val checkPromo: CheckPromo,
        private val addPromoLibrary: AddPromoLibrary
) : BaseViewModel() {

    /**
     * Stays null until a code has been applied, and is set just before onPromoApplied fires, so
     * observers should read it after that event.
     */
    var productList: List<Product>? = null

    val promoCode = MutableLiveData<String>()

    val onPromoApplied = SingleLiveEvent<Unit>()
    val isLoading = MutableLiveData<Boolean>()
    private var promo: PromoCode? = null

    /**
     * Check the entered promo code and apply it if it is a product code
     */
    fun checkPromoCode() {
        // promoCode.value is passed as it is, so it is null if nothing has been entered yet.
        checkPromo(CheckPromo.Params(PromoCode(code = promoCode.value))) {
            it.either(
                { fail ->
                    if (fail is Failure.PromoCodeFailure) {
                        // Only the first error is checked: if its code is "404", its detail is
                        // replaced with a fixed message before handleFailure receives it.
                        when {
                            //Change default message for 404 errors
                            fail.errors.firstOrNull()?.code == "404" -> fail.errors.firstOrNull()?.detail = "Неправильно введен промокод"
                        }
                    }
                    handleFailure(fail)
                }
            ) { promoCode  ->
                if (promoCode.type == PromoCodeType.PRODUCT) {
                    // The code is stored here first because addPromoCode reads this field rather
                    // than taking a parameter.
                    promo = promoCode
                    addPromoCode()
                } else {
                    // A valid code of any type other than PRODUCT is reported as a failure and is
                    // never added to the library.
                    handleFailure(Failure.PromoCodeTypeCartFailure())
                }
            }
        }
    }

    /**
     * Apply the promo code to the library
     */
    private fun addPromoCode() {
        addPromoLibrary(AddPromoLibrary.Params(promo?.code)) {
            it.either(
                { fail -> handleFailure(fail) }
                ) { prodList ->
                productList = prodList
                // productList is assigned before this call, so observers of the event see the new
                // list.
                onPromoApplied.call()
            }
        }
    }

}
