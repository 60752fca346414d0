/*
 * Fills a MainActivity with four dependencies: a view-model factory and a locale manager that
 * belong to its base activity, plus its own navigator and network handler. The constructor or
 * create stores one Provider for each. injectMembers fetches each value once and routes the two
 * inherited ones through the base activity's injector. The activity's own two go through the
 * static setters below.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.core.platform.NetworkHandler;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  public MainActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Navigator> navigatorProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Navigator> navigatorProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    return new MainActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, navigatorProvider, networkHandlerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The factory and the locale manager are declared in the base activity, so that class's
    // injector assigns them. These two steps run before the activity's own fields.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectNetworkHandler(instance, networkHandlerProvider.get());
  }

  /**
   * Direct field write with no null check, usable alone to replace just the navigator.
   */
  public static void injectNavigator(MainActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * The handler is stored as given. This setter does nothing beyond the assignment.
   */
  public static void injectNetworkHandler(MainActivity instance, NetworkHandler networkHandler) {
    instance.networkHandler = networkHandler;
  }
}
