/*
 * Supplies DeletePVZOrder to Dagger. Each get() takes an OrdersRepository from the stored provider
 * and constructs a fresh use case with it.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class DeletePVZOrder_Factory implements Factory<DeletePVZOrder> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public DeletePVZOrder_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public DeletePVZOrder get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  public static DeletePVZOrder_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new DeletePVZOrder_Factory(ordersRepositoryProvider);
  }

  /**
   * Constructs directly from a repository the caller already holds.
   */
  public static DeletePVZOrder newInstance(OrdersRepository ordersRepository) {
    return new DeletePVZOrder(ordersRepository);
  }
}
