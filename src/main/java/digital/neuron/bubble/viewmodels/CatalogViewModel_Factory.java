/*
 * Creates CatalogViewModel instances from a single GetCatalog1 provider. get() asks the provider
 * once per call and passes the result to the constructor through newInstance, so each call yields
 * a new view model.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.main.usecases.GetCatalog1;

import javax.inject.Provider;

public final class CatalogViewModel_Factory implements Factory<CatalogViewModel> {
  private final Provider<GetCatalog1> getCatalog1Provider;

  public CatalogViewModel_Factory(Provider<GetCatalog1> getCatalog1Provider) {
    this.getCatalog1Provider = getCatalog1Provider;
  }

  @Override
  public CatalogViewModel get() {
    return newInstance(getCatalog1Provider.get());
  }

  /**
   * Gives the same factory as the public constructor; nothing is kept between calls.
   */
  public static CatalogViewModel_Factory create(Provider<GetCatalog1> getCatalog1Provider) {
    return new CatalogViewModel_Factory(getCatalog1Provider);
  }

  public static CatalogViewModel newInstance(GetCatalog1 getCatalog1) {
    return new CatalogViewModel(getCatalog1);
  }
}
