/*
 * Populates an existing SplashActivity. injectMembers takes one value from each of three
 * providers. It sets the view-model factory and locale manager through the base-activity injector,
 * then sets the navigator here. The static injectNavigator sets only that one field.
 */
package digital.neuron.bubble.navigation;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  public SplashActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Navigator> navigatorProvider) {
    return new SplashActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The two fields handled by the base-activity injector are set before the navigator, and each
    // provider is queried exactly once per injectMembers call.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Direct field write with no null check; calling it after injectMembers replaces the navigator
   * set there.
   */
  public static void injectNavigator(SplashActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
