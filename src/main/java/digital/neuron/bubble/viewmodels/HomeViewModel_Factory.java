/*
 * Creates HomeViewModel instances from four providers, for GetPromos, GetSelection, GetProductUrl
 * and GetCatalogDetails. get() resolves each provider once per call, in that order, and passes the
 * results to the constructor through newInstance. The factory keeps no state besides the
 * providers, so one factory can serve any number of get() calls.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.main.usecases.GetCatalogDetails;
import digital.neuron.bubble.features.main.usecases.GetPromos;
import digital.neuron.bubble.features.main.usecases.GetSelection;
import digital.neuron.bubble.features.products.usecases.GetProductUrl;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<GetPromos> getPromosProvider;

  private final Provider<GetSelection> getSelectionProvider;

  /**
   * Supplies GetProductUrl; the field and parameter name getProductDetailsUrl both refer to that
   * type.
   */
  private final Provider<GetProductUrl> getProductDetailsUrlProvider;

  private final Provider<GetCatalogDetails> getCatalogDetailsProvider;

  public HomeViewModel_Factory(Provider<GetPromos> getPromosProvider,
      Provider<GetSelection> getSelectionProvider,
      Provider<GetProductUrl> getProductDetailsUrlProvider,
      Provider<GetCatalogDetails> getCatalogDetailsProvider) {
    this.getPromosProvider = getPromosProvider;
    this.getSelectionProvider = getSelectionProvider;
    this.getProductDetailsUrlProvider = getProductDetailsUrlProvider;
    this.getCatalogDetailsProvider = getCatalogDetailsProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are only called here, never in the constructor, so building the factory does not
    // resolve any use case.
    return newInstance(getPromosProvider.get(), getSelectionProvider.get(), getProductDetailsUrlProvider.get(), getCatalogDetailsProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<GetPromos> getPromosProvider,
      Provider<GetSelection> getSelectionProvider,
      Provider<GetProductUrl> getProductDetailsUrlProvider,
      Provider<GetCatalogDetails> getCatalogDetailsProvider) {
    return new HomeViewModel_Factory(getPromosProvider, getSelectionProvider, getProductDetailsUrlProvider, getCatalogDetailsProvider);
  }

  /**
   * Takes instances instead of providers and passes them to the constructor by position,
   * unchecked.
   */
  public static HomeViewModel newInstance(GetPromos getPromos, GetSelection getSelection,
      GetProductUrl getProductDetailsUrl, GetCatalogDetails getCatalogDetails) {
    return new HomeViewModel(getPromos, getSelection, getProductDetailsUrl, getCatalogDetails);
  }
}
