/*
 * Supplies RemoveFromFavorites use cases to Dagger from a Provider of ProductsRepository. The
 * create method makes the factory, get fetches a repository through the provider, and newInstance
 * builds the use case, so code with a repository at hand can skip the factory.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class RemoveFromFavorites_Factory implements Factory<RemoveFromFavorites> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public RemoveFromFavorites_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public RemoveFromFavorites get() {
    // Each call builds a fresh RemoveFromFavorites; whether the underlying repository is shared
    // depends on how the provider is bound, not on this class.
    return newInstance(productsRepositoryProvider.get());
  }

  public static RemoveFromFavorites_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new RemoveFromFavorites_Factory(productsRepositoryProvider);
  }

  public static RemoveFromFavorites newInstance(ProductsRepository productsRepository) {
    return new RemoveFromFavorites(productsRepository);
  }
}
