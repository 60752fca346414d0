/*
 * Fills the fields of a ProductFragment that already exists, from three stored providers. Each
 * injectMembers call fetches one value from each. It sets the inherited view model factory through
 * the base fragment's injector, then writes the navigator and the content adapter into this class,
 * in that order.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class ProductFragment_MembersInjector implements MembersInjector<ProductFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ContentAdapter> productAdapterProvider;

  public ProductFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> productAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.productAdapterProvider = productAdapterProvider;
  }

  /**
   * Only captures the providers and calls none of them, so dependency creation waits for
   * injectMembers.
   */
  public static MembersInjector<ProductFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> productAdapterProvider) {
    return new ProductFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, productAdapterProvider);
  }

  @Override
  public void injectMembers(ProductFragment instance) {
    // Inherited field first, then own fields; each result is stored as is, null included, and a
    // second call asks the providers again.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectProductAdapter(instance, productAdapterProvider.get());
  }

  public static void injectNavigator(ProductFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Static so the adapter can be set alone; the direct assignment needs the field reachable from
   * this package.
   */
  public static void injectProductAdapter(ProductFragment instance, ContentAdapter productAdapter) {
    instance.productAdapter = productAdapter;
  }
}
