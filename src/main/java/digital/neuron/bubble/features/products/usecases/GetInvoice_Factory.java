/*
 * Supplies GetInvoice use cases to Dagger, each built on an OrdersRepository taken from the held
 * Provider. The create method makes the factory, and get hands the resolved repository to
 * newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class GetInvoice_Factory implements Factory<GetInvoice> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public GetInvoice_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public GetInvoice get() {
    // The provider is consulted on each call, so every get yields a new GetInvoice rather than a
    // cached one.
    return newInstance(ordersRepositoryProvider.get());
  }

  public static GetInvoice_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new GetInvoice_Factory(ordersRepositoryProvider);
  }

  public static GetInvoice newInstance(OrdersRepository ordersRepository) {
    return new GetInvoice(ordersRepository);
  }
}
