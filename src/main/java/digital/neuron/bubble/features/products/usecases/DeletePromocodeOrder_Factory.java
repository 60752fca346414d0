/*
 * Supplies DeletePromocodeOrder to Dagger. Each get() resolves an OrdersRepository from the
 * provider and passes it to newInstance for a new use case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class DeletePromocodeOrder_Factory implements Factory<DeletePromocodeOrder> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public DeletePromocodeOrder_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public DeletePromocodeOrder get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  /**
   * Keeps the provider unresolved until get() is called.
   */
  public static DeletePromocodeOrder_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new DeletePromocodeOrder_Factory(ordersRepositoryProvider);
  }

  public static DeletePromocodeOrder newInstance(OrdersRepository ordersRepository) {
    return new DeletePromocodeOrder(ordersRepository);
  }
}
