/*
 * Fills a CatalogFragment's dependency fields: the view-model factory that belongs to its base
 * fragment, its products adapter and its navigator. The constructor, or the static create that
 * wraps it, keeps one Provider per dependency. injectMembers then pulls a value from each provider
 * and passes it to the matching setter. Until that call runs, the fragment's fields hold whatever
 * they were initialised with.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class CatalogFragment_MembersInjector implements MembersInjector<CatalogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ContentAdapter> productsAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  public CatalogFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> productsAdapterProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.productsAdapterProvider = productsAdapterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CatalogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> productsAdapterProvider, Provider<Navigator> navigatorProvider) {
    return new CatalogFragment_MembersInjector(viewModelFactoryProvider, productsAdapterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CatalogFragment instance) {
    // The factory field lives in the base fragment, so it is set through the base fragment's
    // injector rather than by a setter in this class.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProductsAdapter(instance, productsAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * The assignment is direct, so the field must stay visible from this package. There is no null
   * check: a null argument is stored as is.
   */
  public static void injectProductsAdapter(CatalogFragment instance,
      ContentAdapter productsAdapter) {
    instance.productsAdapter = productsAdapter;
  }

  /**
   * Usable on its own to replace only the navigator, for example on an instance whose other fields
   * are already set.
   */
  public static void injectNavigator(CatalogFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
