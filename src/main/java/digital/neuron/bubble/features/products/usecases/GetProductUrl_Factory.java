/*
 * Supplies GetProductUrl use cases to Dagger from a Provider of ProductsRepository. The create
 * method makes the factory, get resolves a repository through the provider, and newInstance does
 * the construction, so it can also serve callers holding a repository.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class GetProductUrl_Factory implements Factory<GetProductUrl> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetProductUrl_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetProductUrl get() {
    // Every call builds a fresh GetProductUrl, with the repository the provider yields at that
    // moment.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetProductUrl_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetProductUrl_Factory(productsRepositoryProvider);
  }

  public static GetProductUrl newInstance(ProductsRepository productsRepository) {
    return new GetProductUrl(productsRepository);
  }
}
