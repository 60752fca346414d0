/*
 * Supplies AddToFavorites to Dagger. Each get() asks the provider for a ProductsRepository and
 * constructs a new use case with it.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class AddToFavorites_Factory implements Factory<AddToFavorites> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public AddToFavorites_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public AddToFavorites get() {
    return newInstance(productsRepositoryProvider.get());
  }

  public static AddToFavorites_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new AddToFavorites_Factory(productsRepositoryProvider);
  }

  /**
   * Constructs directly, bypassing the provider.
   */
  public static AddToFavorites newInstance(ProductsRepository productsRepository) {
    return new AddToFavorites(productsRepository);
  }
}
