/*
 * Supplies CreateOrder to Dagger. Each get() resolves an OrdersRepository from the provider and
 * builds a new use case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class CreateOrder_Factory implements Factory<CreateOrder> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public CreateOrder_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public CreateOrder get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  public static CreateOrder_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new CreateOrder_Factory(ordersRepositoryProvider);
  }

  /**
   * Constructs directly, bypassing the provider.
   */
  public static CreateOrder newInstance(OrdersRepository ordersRepository) {
    return new CreateOrder(ordersRepository);
  }
}
