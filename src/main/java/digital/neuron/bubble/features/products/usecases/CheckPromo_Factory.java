/*
 * Supplies CheckPromo to Dagger. Each get() resolves an OrdersRepository from the provider and
 * constructs a new use case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class CheckPromo_Factory implements Factory<CheckPromo> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public CheckPromo_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public CheckPromo get() {
    return newInstance(ordersRepositoryProvider.get());
  }

  public static CheckPromo_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new CheckPromo_Factory(ordersRepositoryProvider);
  }

  /**
   * Constructs directly, bypassing the provider.
   */
  public static CheckPromo newInstance(OrdersRepository ordersRepository) {
    return new CheckPromo(ordersRepository);
  }
}
