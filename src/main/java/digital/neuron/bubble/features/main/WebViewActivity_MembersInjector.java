/*
 * Fills a WebViewActivity with five dependencies. The view-model factory and locale manager belong
 * to its base activity and are set through that class's injector. Preferences, a
 * FirebaseRemoteConfig and a navigator are set by this class's own setters. All five providers are
 * stored at construction and read once each per injectMembers call, inherited fields first.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;
import digital.neuron.bubble.repositories.Preferences;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The remote config object comes from a Provider like the rest, so this class does not fetch or
   * activate any values itself.
   */
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private final Provider<Navigator> navigatorProvider;

  public WebViewActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<WebViewActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider, Provider<Navigator> navigatorProvider) {
    return new WebViewActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, preferencesProvider, remoteConfigProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    // Both inherited fields are assigned through the base activity's injector before this
    // activity's own three fields.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Each setter only writes its field. None checks for null, and each can be called alone to
   * replace one dependency.
   */
  public static void injectPreferences(WebViewActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the FirebaseRemoteConfig instance exactly as passed; no fetch or default setup happens
   * here.
   */
  public static void injectRemoteConfig(WebViewActivity instance,
      FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectNavigator(WebViewActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
