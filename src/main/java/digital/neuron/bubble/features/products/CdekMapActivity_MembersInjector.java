/*
 * Fills the fields of a CdekMapActivity that already exists. Two of the three values land in
 * fields inherited from the base activity, so they pass through the base activity's injector. The
 * remote config is written straight into this class. The providers are stored at construction and
 * are each asked once per injectMembers call.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class CdekMapActivity_MembersInjector implements MembersInjector<CdekMapActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public CdekMapActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Only stores the providers; no value is fetched until injectMembers, so building this injector
   * has no side effects on the dependencies.
   */
  public static MembersInjector<CdekMapActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new CdekMapActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, remoteConfigProvider);
  }

  @Override
  public void injectMembers(CdekMapActivity instance) {
    // View model factory and locale manager both belong to the base activity, so they are set
    // through its helper before the subclass field.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  /**
   * Plain field write with no null check; the remote config field must be visible to this package
   * for it to compile.
   */
  public static void injectRemoteConfig(CdekMapActivity instance,
      FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
