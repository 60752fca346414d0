/*
 * Fills the fields of a BasketFragment that already exists, using three providers kept from
 * construction. On each injectMembers call, the view model factory goes through the base
 * fragment's injector. Then the basket's content adapter and the navigator are fetched and written
 * in that order.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class BasketFragment_MembersInjector implements MembersInjector<BasketFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ContentAdapter> basketAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  public BasketFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> basketAdapterProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.basketAdapterProvider = basketAdapterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Only keeps the providers; none of them is asked for a value here, so building dependencies
   * waits until injection.
   */
  public static MembersInjector<BasketFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> basketAdapterProvider, Provider<Navigator> navigatorProvider) {
    return new BasketFragment_MembersInjector(viewModelFactoryProvider, basketAdapterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(BasketFragment instance) {
    // Base-class field first, then this class's own two; each provider is asked once per call, and
    // its result is stored as is, with no null check.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectBasketAdapter(instance, basketAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Static and direct, so a caller or test can set just the adapter; the field must not be private
   * for this assignment to compile.
   */
  public static void injectBasketAdapter(BasketFragment instance, ContentAdapter basketAdapter) {
    instance.basketAdapter = basketAdapter;
  }

  public static void injectNavigator(BasketFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
