/*
 * Supplies ChangeProductCountInBasket to Dagger. Each get() resolves a ProductsRepository from the
 * stored provider, and newInstance wraps it in a fresh use case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class ChangeProductCountInBasket_Factory implements Factory<ChangeProductCountInBasket> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public ChangeProductCountInBasket_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public ChangeProductCountInBasket get() {
    return newInstance(productsRepositoryProvider.get());
  }

  public static ChangeProductCountInBasket_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new ChangeProductCountInBasket_Factory(productsRepositoryProvider);
  }

  /**
   * Constructs directly from a repository the caller already holds.
   */
  public static ChangeProductCountInBasket newInstance(ProductsRepository productsRepository) {
    return new ChangeProductCountInBasket(productsRepository);
  }
}
