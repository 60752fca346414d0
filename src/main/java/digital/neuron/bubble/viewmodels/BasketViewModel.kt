/*
 * Keeps the shopping basket state for the screen. Each action (load, add, remove, change count,
 * apply promo) runs a use case whose result goes to handleFailure or, on success, to
 * handleProductList, which publishes a copy of the returned Cart through products. Promo codes
 * take two steps: checkPromo validates the text and yields an id, then addPromoCode attaches that
 * id to the cart. promocodeId is set when a promo request starts and is then replaced by whatever
 * id the returned cart carries.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.CartProduct
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.PromoCode
import digital.neuron.bubble.features.products.usecases.AddProductToBasket
import digital.neuron.bubble.features.products.usecases.ChangeProductCountInBasket
import digital.neuron.bubble.features.products.usecases.CheckPromo
import digital.neuron.bubble.features.products.usecases.CheckPromoCart
import digital.neuron.bubble.features.products.usecases.DeletePromocodeOrder
import digital.neuron.bubble.features.products.usecases.GetBasketProducts
import digital.neuron.bubble.features.products.usecases.RemoveProductToBasket
import javax.inject.Inject

class BasketViewModel @Inject constructor(
  private val getBasketProducts: GetBasketProducts,
  private val addProductToBasket: AddProductToBasket,
  private val removeProductToBasket: RemoveProductToBasket,
  private val addPromoCart: CheckPromoCart,
  private val checkPromo: CheckPromo,
  private val deletePromocodeOrder: DeletePromocodeOrder,
  private val changeProductCountInBasket: ChangeProductCountInBasket
) : BaseViewModel() {

  /**
   * Receives a new Cart copy after every successful use case in this class.
   */
  val products = MutableLiveData<Cart>()
  private var cart: Cart? = null

  /**
   * Set by addPromoCode before its request returns, then overwritten by the cart's own promoCodeId
   * in handleProductList.
   */
  var promocodeId: String? = null

  fun loadBasket() {
    getBasketProducts(UseCase.None()) { it.either(::handleFailure, ::handleProductList) }
  }

  fun addComics(product: Product) {
    addProductToBasket(
      AddProductToBasket.Params(
        product
      )
    ) { it.either(::handleFailure, ::onProductAddedSuccess) }
  }

  fun removeComics(product: CartProduct) {
    removeProductToBasket(
      RemoveProductToBasket.Params(
        product
      )
    ) { it.either(::handleFailure, ::handleProductList) }
  }

  fun changeCount(product: CartProduct) {
    changeProductCountInBasket(
      ChangeProductCountInBasket.Params(
        product
      )
    ) { it.either(::handleFailure, ::handleProductList) }
  }

  /**
   * A null code skips validation and sends a null id straight to the cart use case; a non-null
   * code is attached only through the id that validation returns.
   */
  fun checkPromoCode(code: String?) {
    if (code == null) {
      addPromoCode(code)
    } else {
      checkPromo(CheckPromo.Params(PromoCode(code = code))) {
        it.either({ failure ->
          // An unknown promo code comes back as 404; show a readable message instead
          (failure as? Failure.PromoCodeFailure)?.let { error ->
            error.errors.firstOrNull()?.let {
              // Only the first error is checked, so a 404 listed after another error keeps its
              // server detail.
              if (it.code == "404") {
                it.setDetail("Неправильно введен промокод")
              }
            }
          }
          handleFailure(failure)
        }) { promoCode ->
          addPromoCode(promoCode.id)
        }
      }
    }
  }

  internal fun addPromoCode(codeId: String?) {
    promocodeId = codeId
    // The use case yields an entity rather than a Cart, so toCart converts it before publishing.
    addPromoCart(CheckPromoCart.Params(codeId)) {
      it.either(
        ::handleFailure,
        { entity -> handleProductList(entity.toCart()) })
    }
  }

  internal fun handleProductList(cart: Cart) {
    promocodeId = cart.promoCodeId
    // LiveData.setValue must run on the main thread, so this relies on the use case callbacks
    // arriving there.
    products.value = cart.copy()
  }

  /**
   * A successful add is published exactly like the other basket changes.
   */
  internal fun onProductAddedSuccess(cart: Cart) {
    handleProductList(cart)
  }
}
