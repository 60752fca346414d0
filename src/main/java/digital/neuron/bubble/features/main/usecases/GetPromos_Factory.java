/*
 * Builds GetPromos objects for Dagger by resolving a stored ProductsRepository provider each time
 * get() is called and giving the repository to the constructor through newInstance.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetPromos_Factory implements Factory<GetPromos> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetPromos_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetPromos get() {
    // No caching happens here, so each call yields a distinct GetPromos object and queries the
    // provider again.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetPromos_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetPromos_Factory(productsRepositoryProvider);
  }

  public static GetPromos newInstance(ProductsRepository productsRepository) {
    return new GetPromos(productsRepository);
  }
}
