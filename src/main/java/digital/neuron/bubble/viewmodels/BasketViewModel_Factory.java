/*
 * Supplies BasketViewModel instances from seven use-case providers. Each get() asks every provider
 * for a value and passes the seven results, in order, to the BasketViewModel constructor via
 * newInstance. Nothing is cached here, so every get() produces a new view model, while the use
 * cases it receives are whatever their providers return. create is a static shortcut for the
 * constructor, and newInstance builds a view model straight from instances without any provider.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.products.usecases.AddProductToBasket;
import digital.neuron.bubble.features.products.usecases.ChangeProductCountInBasket;
import digital.neuron.bubble.features.products.usecases.CheckPromo;
import digital.neuron.bubble.features.products.usecases.CheckPromoCart;
import digital.neuron.bubble.features.products.usecases.DeletePromocodeOrder;
import digital.neuron.bubble.features.products.usecases.GetBasketProducts;
import digital.neuron.bubble.features.products.usecases.RemoveProductToBasket;

import javax.inject.Provider;

public final class BasketViewModel_Factory implements Factory<BasketViewModel> {
  private final Provider<GetBasketProducts> getBasketProductsProvider;

  private final Provider<AddProductToBasket> addProductToBasketProvider;

  private final Provider<RemoveProductToBasket> removeProductToBasketProvider;

  /**
   * Holds CheckPromoCart, the fourth constructor argument, under the name addPromoCartProvider;
   * CheckPromo comes next, from checkPromoProvider.
   */
  private final Provider<CheckPromoCart> addPromoCartProvider;

  private final Provider<CheckPromo> checkPromoProvider;

  private final Provider<DeletePromocodeOrder> deletePromocodeOrderProvider;

  private final Provider<ChangeProductCountInBasket> changeProductCountInBasketProvider;

  /**
   * Stores the providers without calling them, so creating the factory resolves no use case.
   */
  public BasketViewModel_Factory(Provider<GetBasketProducts> getBasketProductsProvider,
      Provider<AddProductToBasket> addProductToBasketProvider,
      Provider<RemoveProductToBasket> removeProductToBasketProvider,
      Provider<CheckPromoCart> addPromoCartProvider, Provider<CheckPromo> checkPromoProvider,
      Provider<DeletePromocodeOrder> deletePromocodeOrderProvider,
      Provider<ChangeProductCountInBasket> changeProductCountInBasketProvider) {
    this.getBasketProductsProvider = getBasketProductsProvider;
    this.addProductToBasketProvider = addProductToBasketProvider;
    this.removeProductToBasketProvider = removeProductToBasketProvider;
    this.addPromoCartProvider = addPromoCartProvider;
    this.checkPromoProvider = checkPromoProvider;
    this.deletePromocodeOrderProvider = deletePromocodeOrderProvider;
    this.changeProductCountInBasketProvider = changeProductCountInBasketProvider;
  }

  @Override
  public BasketViewModel get() {
    // Providers are called once each, left to right. If one throws, the exception leaves get() and
    // no BasketViewModel is built.
    return newInstance(getBasketProductsProvider.get(), addProductToBasketProvider.get(), removeProductToBasketProvider.get(), addPromoCartProvider.get(), checkPromoProvider.get(), deletePromocodeOrderProvider.get(), changeProductCountInBasketProvider.get());
  }

  public static BasketViewModel_Factory create(
      Provider<GetBasketProducts> getBasketProductsProvider,
      Provider<AddProductToBasket> addProductToBasketProvider,
      Provider<RemoveProductToBasket> removeProductToBasketProvider,
      Provider<CheckPromoCart> addPromoCartProvider, Provider<CheckPromo> checkPromoProvider,
      Provider<DeletePromocodeOrder> deletePromocodeOrderProvider,
      Provider<ChangeProductCountInBasket> changeProductCountInBasketProvider) {
    return new BasketViewModel_Factory(getBasketProductsProvider, addProductToBasketProvider, removeProductToBasketProvider, addPromoCartProvider, checkPromoProvider, deletePromocodeOrderProvider, changeProductCountInBasketProvider);
  }

  /**
   * Arguments go to the constructor by position, so their order must match BasketViewModel's
   * parameter list. Nothing is null-checked here; values are passed exactly as given.
   */
  public static BasketViewModel newInstance(GetBasketProducts getBasketProducts,
      AddProductToBasket addProductToBasket, RemoveProductToBasket removeProductToBasket,
      CheckPromoCart addPromoCart, CheckPromo checkPromo,
      DeletePromocodeOrder deletePromocodeOrder,
      ChangeProductCountInBasket changeProductCountInBasket) {
    return new BasketViewModel(getBasketProducts, addProductToBasket, removeProductToBasket, addPromoCart, checkPromo, deletePromocodeOrder, changeProductCountInBasket);
  }
}
