/*
 * Hands GetSelection instances to Dagger: a ProductsRepository provider is kept in the single
 * field, and get() resolves it and constructs a GetSelection around the repository via
 * newInstance.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetSelection_Factory implements Factory<GetSelection> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetSelection_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetSelection get() {
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetSelection_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetSelection_Factory(productsRepositoryProvider);
  }

  // Callers that already hold a ProductsRepository can use this to build the use case without
  // creating a factory or provider.
  public static GetSelection newInstance(ProductsRepository productsRepository) {
    return new GetSelection(productsRepository);
  }
}
