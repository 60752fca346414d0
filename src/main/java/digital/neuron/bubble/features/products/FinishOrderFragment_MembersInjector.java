/*
 * Fills a FinishOrderFragment's view model factory and navigator from two stored providers. The
 * factory goes through the base fragment's injector before the navigator is written directly, and
 * both providers are asked once per injectMembers call.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class FinishOrderFragment_MembersInjector implements MembersInjector<FinishOrderFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public FinishOrderFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Stores providers only; no dependency is built until injection runs.
   */
  public static MembersInjector<FinishOrderFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new FinishOrderFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(FinishOrderFragment instance) {
    // Values are stored without null checks; repeated calls fetch fresh values from the providers.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Static single-field setter; the field must not be private.
   */
  public static void injectNavigator(FinishOrderFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
