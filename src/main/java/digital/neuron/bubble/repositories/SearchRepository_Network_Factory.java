/*
 * Creates SearchRepository.Network from a NetworkHandler, a ProductsService, a Preferences object
 * and a Moshi instance. The four providers are saved at construction. Each get call pulls all four
 * values and passes them to newInstance in constructor order. create mirrors the constructor, and
 * newInstance builds from values the caller already has.
 */
package digital.neuron.bubble.repositories;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import digital.neuron.bubble.api.ProductsService;
import digital.neuron.bubble.core.platform.NetworkHandler;

import javax.inject.Provider;

public final class SearchRepository_Network_Factory implements Factory<SearchRepository.Network> {
  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<ProductsService> productsServiceProvider;

  /**
   * If this provider is a Preferences_Factory, each get here receives a new Preferences object,
   * because that factory constructs one per call.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Moshi> moshiProvider;

  public SearchRepository_Network_Factory(Provider<NetworkHandler> networkHandlerProvider,
      Provider<ProductsService> productsServiceProvider,
      Provider<Preferences> preferencesProvider, Provider<Moshi> moshiProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.productsServiceProvider = productsServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public SearchRepository.Network get() {
    // Arguments go handler, ProductsService, Preferences, Moshi, exactly as the Network
    // constructor expects.
    return newInstance(networkHandlerProvider.get(), productsServiceProvider.get(), preferencesProvider.get(), moshiProvider.get());
  }

  public static SearchRepository_Network_Factory create(
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<ProductsService> productsServiceProvider,
      Provider<Preferences> preferencesProvider, Provider<Moshi> moshiProvider) {
    return new SearchRepository_Network_Factory(networkHandlerProvider, productsServiceProvider, preferencesProvider, moshiProvider);
  }

  public static SearchRepository.Network newInstance(NetworkHandler networkHandler,
      ProductsService productsService, Preferences preferences, Moshi moshi) {
    return new SearchRepository.Network(networkHandler, productsService, preferences, moshi);
  }
}
