/*
 * Supplies LibRepository.Network instances built from a NetworkHandler and a LibService. get pulls
 * both from their providers on every call and hands them to newInstance, which calls the nested
 * class constructor. create only wraps the providers.
 */
package digital.neuron.bubble.repositories;

import dagger.internal.Factory;

import digital.neuron.bubble.api.LibService;
import digital.neuron.bubble.core.platform.NetworkHandler;

import javax.inject.Provider;

public final class LibRepository_Network_Factory implements Factory<LibRepository.Network> {
  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<LibService> libServiceProvider;

  public LibRepository_Network_Factory(Provider<NetworkHandler> networkHandlerProvider,
      Provider<LibService> libServiceProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.libServiceProvider = libServiceProvider;
  }

  @Override
  public LibRepository.Network get() {
    return newInstance(networkHandlerProvider.get(), libServiceProvider.get());
  }

  public static LibRepository_Network_Factory create(Provider<NetworkHandler> networkHandlerProvider,
      Provider<LibService> libServiceProvider) {
    return new LibRepository_Network_Factory(networkHandlerProvider, libServiceProvider);
  }

  /**
   * Parameters follow the constructor order, network handler first and then service, so a new
   * Network is built on every call.
   */
  public static LibRepository.Network newInstance(NetworkHandler networkHandler,
      LibService libService) {
    return new LibRepository.Network(networkHandler, libService);
  }
}
