/*
 * Fills a CdekMapFragment's two dependencies from stored providers. On each injectMembers call,
 * the view model factory goes through the base fragment's injector, then the navigator is written
 * directly.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class CdekMapFragment_MembersInjector implements MembersInjector<CdekMapFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public CdekMapFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Stores the providers only; nothing is fetched until injection.
   */
  public static MembersInjector<CdekMapFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new CdekMapFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CdekMapFragment instance) {
    // Each call asks both providers anew and stores their results unchecked, null included.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Static direct write, usable alone; needs a non-private navigator field.
   */
  public static void injectNavigator(CdekMapFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
