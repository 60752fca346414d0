/*
 * Supplies AddPromoLibrary to Dagger. Its provider yields a ProductsRepository, despite the field
 * name, and each get() builds a fresh use case from it.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class AddPromoLibrary_Factory implements Factory<AddPromoLibrary> {
  private final Provider<ProductsRepository> ordersRepositoryProvider;

  public AddPromoLibrary_Factory(Provider<ProductsRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public AddPromoLibrary get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  public static AddPromoLibrary_Factory create(Provider<ProductsRepository> ordersRepositoryProvider) {
    return new AddPromoLibrary_Factory(ordersRepositoryProvider);
  }

  /**
   * Constructs directly from a ProductsRepository the caller already holds.
   */
  public static AddPromoLibrary newInstance(ProductsRepository ordersRepository) {
    return new AddPromoLibrary(ordersRepository);
  }
}
