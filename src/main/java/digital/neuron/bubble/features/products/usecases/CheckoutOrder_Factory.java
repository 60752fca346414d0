/*
 * Supplies CheckoutOrder to Dagger. Each get() pulls an OrdersRepository from the stored provider
 * and hands it to newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class CheckoutOrder_Factory implements Factory<CheckoutOrder> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public CheckoutOrder_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public CheckoutOrder get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  /**
   * Keeps the provider unresolved until get().
   */
  public static CheckoutOrder_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new CheckoutOrder_Factory(ordersRepositoryProvider);
  }

  public static CheckoutOrder newInstance(OrdersRepository ordersRepository) {
    return new CheckoutOrder(ordersRepository);
  }
}
