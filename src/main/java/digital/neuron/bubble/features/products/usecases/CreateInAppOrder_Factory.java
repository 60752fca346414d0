/*
 * Supplies CreateInAppOrder to Dagger. On each get(), an OrdersRepository comes from the provider
 * and is wrapped in a new use case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class CreateInAppOrder_Factory implements Factory<CreateInAppOrder> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public CreateInAppOrder_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public CreateInAppOrder get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  public static CreateInAppOrder_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new CreateInAppOrder_Factory(ordersRepositoryProvider);
  }

  /**
   * Constructs directly from a repository the caller already holds.
   */
  public static CreateInAppOrder newInstance(OrdersRepository ordersRepository) {
    return new CreateInAppOrder(ordersRepository);
  }
}
