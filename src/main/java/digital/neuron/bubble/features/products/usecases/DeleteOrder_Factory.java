/*
 * Supplies DeleteOrder to Dagger. Each get() resolves an OrdersRepository from the provider and
 * builds a new use case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class DeleteOrder_Factory implements Factory<DeleteOrder> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public DeleteOrder_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public DeleteOrder get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  /**
   * Keeps the provider unresolved until get().
   */
  public static DeleteOrder_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new DeleteOrder_Factory(ordersRepositoryProvider);
  }

  public static DeleteOrder newInstance(OrdersRepository ordersRepository) {
    return new DeleteOrder(ordersRepository);
  }
}
