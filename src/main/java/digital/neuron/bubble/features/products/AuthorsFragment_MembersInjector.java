/*
 * Sets the dependency fields of an AuthorsFragment instance that already exists, since the
 * fragment is built elsewhere and gets its fields filled afterwards. The three providers are
 * stored once. Each injectMembers call then takes one value from each provider and assigns them in
 * a fixed order: the view model factory through the base fragment's injector, then the navigator,
 * then the content adapter.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class AuthorsFragment_MembersInjector implements MembersInjector<AuthorsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ContentAdapter> productAdapterProvider;

  public AuthorsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> productAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.productAdapterProvider = productAdapterProvider;
  }

  /**
   * Same result as the constructor; it only stores the providers and calls none of them, so no
   * dependency is built until injectMembers runs.
   */
  public static MembersInjector<AuthorsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> productAdapterProvider) {
    return new AuthorsFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, productAdapterProvider);
  }

  @Override
  public void injectMembers(AuthorsFragment instance) {
    // Fills the inherited base-class field first; every call asks each provider again, and
    // whatever it returns, null included, is stored without a check.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectProductAdapter(instance, productAdapterProvider.get());
  }

  /**
   * Static so one field can be set on its own; the direct write needs navigator to be reachable
   * from this package.
   */
  public static void injectNavigator(AuthorsFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectProductAdapter(AuthorsFragment instance, ContentAdapter productAdapter) {
    instance.productAdapter = productAdapter;
  }
}
