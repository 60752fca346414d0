/*
 * Supplies AddProductToLib to Dagger. On each get(), a ProductsRepository is pulled from the
 * provider and passed to newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class AddProductToLib_Factory implements Factory<AddProductToLib> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public AddProductToLib_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public AddProductToLib get() {
    return newInstance(productsRepositoryProvider.get());
  }

  public static AddProductToLib_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new AddProductToLib_Factory(productsRepositoryProvider);
  }

  /**
   * Constructs directly from a repository the caller already holds.
   */
  public static AddProductToLib newInstance(ProductsRepository productsRepository) {
    return new AddProductToLib(productsRepository);
  }
}
