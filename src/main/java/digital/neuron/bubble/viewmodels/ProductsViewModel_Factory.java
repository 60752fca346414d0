/*
 * Supplies ProductsViewModel instances to Dagger from seven use-case providers. They cover product
 * lookup, adding to the library, adding to and removing from favorites, listing all favorites, and
 * recommendations by arches and by series. The providers are fixed in final fields by the
 * constructor or create. Each get() resolves all seven in declaration order and forwards them to
 * newInstance, which calls the ProductsViewModel constructor with the same ordering.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.products.usecases.AddProductToLib;
import digital.neuron.bubble.features.products.usecases.AddToFavorites;
import digital.neuron.bubble.features.products.usecases.GetAllFavorites;
import digital.neuron.bubble.features.products.usecases.GetProduct;
import digital.neuron.bubble.features.products.usecases.GetRecsProductsByArches;
import digital.neuron.bubble.features.products.usecases.GetRecsProductsBySeries;
import digital.neuron.bubble.features.products.usecases.RemoveFromFavorites;

import javax.inject.Provider;

public final class ProductsViewModel_Factory implements Factory<ProductsViewModel> {
  /**
   * Holds a GetProduct provider despite the Details in its name, and it feeds the getProduct
   * parameter of newInstance.
   */
  private final Provider<GetProduct> getProductDetailsProvider;

  private final Provider<AddProductToLib> addProductToLibProvider;

  private final Provider<AddToFavorites> addToFavoritesProvider;

  private final Provider<RemoveFromFavorites> removeFromFavoritesProvider;

  /**
   * The arches and series recommendation providers sit next to each other but have distinct types,
   * so swapping them in any argument list is a compile error rather than a silent miswire.
   */
  private final Provider<GetRecsProductsByArches> getRecsProductsByArchesProvider;

  private final Provider<GetRecsProductsBySeries> getRecsProductsBySeriesProvider;

  private final Provider<GetAllFavorites> getAllFavoritesProvider;

  public ProductsViewModel_Factory(Provider<GetProduct> getProductDetailsProvider,
      Provider<AddProductToLib> addProductToLibProvider,
      Provider<AddToFavorites> addToFavoritesProvider,
      Provider<RemoveFromFavorites> removeFromFavoritesProvider,
      Provider<GetRecsProductsByArches> getRecsProductsByArchesProvider,
      Provider<GetRecsProductsBySeries> getRecsProductsBySeriesProvider,
      Provider<GetAllFavorites> getAllFavoritesProvider) {
    this.getProductDetailsProvider = getProductDetailsProvider;
    this.addProductToLibProvider = addProductToLibProvider;
    this.addToFavoritesProvider = addToFavoritesProvider;
    this.removeFromFavoritesProvider = removeFromFavoritesProvider;
    this.getRecsProductsByArchesProvider = getRecsProductsByArchesProvider;
    this.getRecsProductsBySeriesProvider = getRecsProductsBySeriesProvider;
    this.getAllFavoritesProvider = getAllFavoritesProvider;
  }

  @Override
  public ProductsViewModel get() {
    // Each call builds a new ProductsViewModel and asks every provider for an instance once. A
    // provider that throws stops construction before the view model exists.
    return newInstance(getProductDetailsProvider.get(), addProductToLibProvider.get(), addToFavoritesProvider.get(), removeFromFavoritesProvider.get(), getRecsProductsByArchesProvider.get(), getRecsProductsBySeriesProvider.get(), getAllFavoritesProvider.get());
  }

  public static ProductsViewModel_Factory create(
      Provider<GetProduct> getProductDetailsProvider,
      Provider<AddProductToLib> addProductToLibProvider,
      Provider<AddToFavorites> addToFavoritesProvider,
      Provider<RemoveFromFavorites> removeFromFavoritesProvider,
      Provider<GetRecsProductsByArches> getRecsProductsByArchesProvider,
      Provider<GetRecsProductsBySeries> getRecsProductsBySeriesProvider,
      Provider<GetAllFavorites> getAllFavoritesProvider) {
    return new ProductsViewModel_Factory(getProductDetailsProvider, addProductToLibProvider, addToFavoritesProvider, removeFromFavoritesProvider, getRecsProductsByArchesProvider, getRecsProductsBySeriesProvider, getAllFavoritesProvider);
  }

  /**
   * The parameter names addProduct, getRecsProducts and getFavorites differ from the field names,
   * but only position matters. The body passes the arguments through unchanged and unchecked.
   */
  public static ProductsViewModel newInstance(GetProduct getProduct, AddProductToLib addProduct,
      AddToFavorites addToFavorites, RemoveFromFavorites removeFromFavorites,
      GetRecsProductsByArches getRecsProducts, GetRecsProductsBySeries getRecsProductsBySeries,
      GetAllFavorites getFavorites) {
    return new ProductsViewModel(getProduct, addProduct, addToFavorites, removeFromFavorites, getRecsProducts, getRecsProductsBySeries, getFavorites);
  }
}
