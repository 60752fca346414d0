/*
 * Supplies GetCatalogDetails objects to Dagger by keeping a ProductsRepository provider and, on
 * each get(), resolving it and passing the repository to the GetCatalogDetails constructor.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetCatalogDetails_Factory implements Factory<GetCatalogDetails> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetCatalogDetails_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetCatalogDetails get() {
    return newInstance(productsRepositoryProvider.get());
  }

  // Same as calling the constructor: it stores the provider without resolving it, so no
  // ProductsRepository is requested at this point.
  public static GetCatalogDetails_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetCatalogDetails_Factory(productsRepositoryProvider);
  }

  public static GetCatalogDetails newInstance(ProductsRepository productsRepository) {
    return new GetCatalogDetails(productsRepository);
  }
}
