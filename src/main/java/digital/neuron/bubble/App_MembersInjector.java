/*
 * Puts a FirebaseRemoteConfig into App's remoteConfig field. injectMembers draws a fresh value
 * from the provider on every call, so whether App shares one config depends on how that provider
 * is scoped. injectRemoteConfig writes a value the caller already holds.
 */
package digital.neuron.bubble;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public App_MembersInjector(Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static MembersInjector<App> create(Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new App_MembersInjector(remoteConfigProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  public static void injectRemoteConfig(App instance, FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
