/*
 * Supplies ChangeOrder to Dagger. Each get() resolves an OrdersRepository from the provider and
 * builds a new use case through newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class ChangeOrder_Factory implements Factory<ChangeOrder> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public ChangeOrder_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public ChangeOrder get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  /**
   * Keeps the provider unresolved until get().
   */
  public static ChangeOrder_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new ChangeOrder_Factory(ordersRepositoryProvider);
  }

  public static ChangeOrder newInstance(OrdersRepository ordersRepository) {
    return new ChangeOrder(ordersRepository);
  }
}
