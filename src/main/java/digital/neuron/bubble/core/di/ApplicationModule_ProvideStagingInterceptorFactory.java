/*
 * Supplies the staging Interceptor. It takes a FirebaseRemoteConfig from its provider and passes
 * it to the module's provideStagingInterceptor method. The static helper rejects a null result
 * with a NullPointerException, so the OkHttpClient factory that consumes this interceptor always
 * receives a real one.
 */
package digital.neuron.bubble.core.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class ApplicationModule_ProvideStagingInterceptorFactory implements Factory<Interceptor> {
  private final ApplicationModule module;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public ApplicationModule_ProvideStagingInterceptorFactory(ApplicationModule module,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public Interceptor get() {
    // The remote config is resolved at the moment get runs, so each call may pass whatever config
    // instance the provider currently returns.
    return provideStagingInterceptor(module, remoteConfigProvider.get());
  }

  public static ApplicationModule_ProvideStagingInterceptorFactory create(ApplicationModule module,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new ApplicationModule_ProvideStagingInterceptorFactory(module, remoteConfigProvider);
  }

  public static Interceptor provideStagingInterceptor(ApplicationModule instance,
      FirebaseRemoteConfig remoteConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideStagingInterceptor(remoteConfig));
  }
}
