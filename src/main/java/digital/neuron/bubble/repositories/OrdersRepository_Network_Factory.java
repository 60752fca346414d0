/*
 * Builds OrdersRepository.Network from a NetworkHandler, an OrderService and a Moshi instance.
 * Providers are stored at construction and read only inside get. Each get call therefore fetches
 * all three values from the providers and passes them to newInstance in constructor order.
 */
package digital.neuron.bubble.repositories;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import digital.neuron.bubble.api.OrderService;
import digital.neuron.bubble.core.platform.NetworkHandler;

import javax.inject.Provider;

public final class OrdersRepository_Network_Factory implements Factory<OrdersRepository.Network> {
  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<OrderService> serviceProvider;

  private final Provider<Moshi> moshiProvider;

  public OrdersRepository_Network_Factory(Provider<NetworkHandler> networkHandlerProvider,
      Provider<OrderService> serviceProvider, Provider<Moshi> moshiProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.serviceProvider = serviceProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public OrdersRepository.Network get() {
    // Arguments are fetched left to right: handler, then service, then Moshi.
    return newInstance(networkHandlerProvider.get(), serviceProvider.get(), moshiProvider.get());
  }

  public static OrdersRepository_Network_Factory create(
      Provider<NetworkHandler> networkHandlerProvider, Provider<OrderService> serviceProvider,
      Provider<Moshi> moshiProvider) {
    return new OrdersRepository_Network_Factory(networkHandlerProvider, serviceProvider, moshiProvider);
  }

  /**
   * Lets a caller skip providers entirely when the handler, service and Moshi are already at hand.
   */
  public static OrdersRepository.Network newInstance(NetworkHandler networkHandler,
      OrderService service, Moshi moshi) {
    return new OrdersRepository.Network(networkHandler, service, moshi);
  }
}
