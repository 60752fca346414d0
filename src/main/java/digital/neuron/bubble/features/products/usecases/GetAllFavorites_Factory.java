/*
 * Builds GetAllFavorites use cases for Dagger from a Provider of ProductsRepository. The static
 * create wraps the provider in a factory, get asks that provider for a repository and hands it to
 * newInstance, and newInstance can also be called directly when a repository is already at hand.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class GetAllFavorites_Factory implements Factory<GetAllFavorites> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetAllFavorites_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetAllFavorites get() {
    // The provider is asked on every call, so each get returns a new GetAllFavorites, while the
    // repository it receives is shared or new depending on how that provider is bound.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetAllFavorites_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetAllFavorites_Factory(productsRepositoryProvider);
  }

  public static GetAllFavorites newInstance(ProductsRepository productsRepository) {
    return new GetAllFavorites(productsRepository);
  }
}
