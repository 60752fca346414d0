/*
 * Builds GetProduct use cases for Dagger, each around a ProductsRepository taken from the stored
 * Provider. The create method wraps the provider, get resolves the repository, and newInstance
 * builds the use case, also when called directly.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class GetProduct_Factory implements Factory<GetProduct> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetProduct_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetProduct get() {
    // Nothing is cached, so two get calls yield two separate GetProduct instances.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetProduct_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetProduct_Factory(productsRepositoryProvider);
  }

  public static GetProduct newInstance(ProductsRepository productsRepository) {
    return new GetProduct(productsRepository);
  }
}
