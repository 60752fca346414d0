/*
 * Fills a NodeActivity's fields from three stored providers. The view model factory and the locale
 * manager are inherited fields, so both go through the base activity's injector. The navigator is
 * then written into this class. Each injectMembers call asks every provider once, in that order.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class NodeActivity_MembersInjector implements MembersInjector<NodeActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  public NodeActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Only captures the providers; calling this fetches nothing, so dependencies are built lazily at
   * injection time.
   */
  public static MembersInjector<NodeActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Navigator> navigatorProvider) {
    return new NodeActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(NodeActivity instance) {
    // Base-activity fields are filled before the subclass field; results are stored unchecked,
    // null included.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Static direct write usable on its own; the navigator field must be reachable from this
   * package.
   */
  public static void injectNavigator(NodeActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
