/*
 * Supplies CheckPromoCart to Dagger. The provider, named for orders, actually yields a
 * ProductsRepository, and each get() builds a fresh use case from it.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class CheckPromoCart_Factory implements Factory<CheckPromoCart> {
  private final Provider<ProductsRepository> ordersRepositoryProvider;

  public CheckPromoCart_Factory(Provider<ProductsRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public CheckPromoCart get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  public static CheckPromoCart_Factory create(Provider<ProductsRepository> ordersRepositoryProvider) {
    return new CheckPromoCart_Factory(ordersRepositoryProvider);
  }

  /**
   * Constructs directly from a ProductsRepository the caller already holds.
   */
  public static CheckPromoCart newInstance(ProductsRepository ordersRepository) {
    return new CheckPromoCart(ordersRepository);
  }
}
