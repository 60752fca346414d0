/*
 * Builds ProductsRepository.Network from four inputs: a NetworkHandler, a ProductsService, a
 * CatalogService and a Moshi instance. The providers are kept from construction. get fetches one
 * value from each in turn and passes them to newInstance, which calls the nested class
 * constructor. create and newInstance give the provider-based and the value-based way in.
 */
package digital.neuron.bubble.repositories;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import digital.neuron.bubble.api.CatalogService;
import digital.neuron.bubble.api.ProductsService;
import digital.neuron.bubble.core.platform.NetworkHandler;

import javax.inject.Provider;

public final class ProductsRepository_Network_Factory implements Factory<ProductsRepository.Network> {
  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<ProductsService> productsServiceProvider;

  /**
   * Holds the CatalogService provider despite its generic name; its value is the third constructor
   * argument, after the ProductsService.
   */
  private final Provider<CatalogService> serviceProvider;

  private final Provider<Moshi> moshiProvider;

  public ProductsRepository_Network_Factory(Provider<NetworkHandler> networkHandlerProvider,
      Provider<ProductsService> productsServiceProvider,
      Provider<CatalogService> serviceProvider, Provider<Moshi> moshiProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.productsServiceProvider = productsServiceProvider;
    this.serviceProvider = serviceProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ProductsRepository.Network get() {
    // Order matters because two service types sit side by side: handler, ProductsService,
    // CatalogService, then Moshi.
    return newInstance(networkHandlerProvider.get(), productsServiceProvider.get(), serviceProvider.get(), moshiProvider.get());
  }

  public static ProductsRepository_Network_Factory create(
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<ProductsService> productsServiceProvider, Provider<CatalogService> serviceProvider,
      Provider<Moshi> moshiProvider) {
    return new ProductsRepository_Network_Factory(networkHandlerProvider, productsServiceProvider, serviceProvider, moshiProvider);
  }

  /**
   * The CatalogService parameter is named service here too; keep it third when changing the
   * signature.
   */
  public static ProductsRepository.Network newInstance(NetworkHandler networkHandler,
      ProductsService productsService, CatalogService service, Moshi moshi) {
    return new ProductsRepository.Network(networkHandler, productsService, service, moshi);
  }
}
