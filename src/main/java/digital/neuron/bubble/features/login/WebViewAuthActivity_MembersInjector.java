/*
 * Fills the three injected fields of a WebViewAuthActivity. The providers for the view-model
 * factory, the locale manager and Firebase Remote Config are fixed at construction, and
 * injectMembers asks each of them once. The first two fields belong to the base activity, so
 * BaseActivity_MembersInjector writes them, in that order. Only then does this class set the
 * remote config on the activity itself.
 */
package digital.neuron.bubble.features.login;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class WebViewAuthActivity_MembersInjector implements MembersInjector<WebViewAuthActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public WebViewAuthActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static MembersInjector<WebViewAuthActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new WebViewAuthActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, remoteConfigProvider);
  }

  @Override
  public void injectMembers(WebViewAuthActivity instance) {
    // Base-activity fields come before the activity's own remote config field.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  /**
   * Static, so the remote config can be set on an activity without building an injector; it is
   * stored unchecked in a field that is at least package-visible.
   */
  public static void injectRemoteConfig(WebViewAuthActivity instance,
      FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
