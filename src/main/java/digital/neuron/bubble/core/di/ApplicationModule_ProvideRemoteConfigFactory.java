/*
 * Supplies FirebaseRemoteConfig for Dagger by calling ApplicationModule.provideRemoteConfig, which
 * needs no injected inputs, so the factory holds only the module.
 */
package digital.neuron.bubble.core.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRemoteConfigFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    return provideRemoteConfig(module);
  }

  public static ApplicationModule_ProvideRemoteConfigFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideRemoteConfigFactory(module);
  }

  public static FirebaseRemoteConfig provideRemoteConfig(ApplicationModule instance) {
    // The module is asked again on every get(), and a null config throws a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfig());
  }
}
