/*
 * Supplies an OkHttp Interceptor built by ApplicationModule.provideLocalInterceptor from an
 * Android Context, the app Preferences and FirebaseRemoteConfig. get() pulls each input from its
 * provider, hands all three to the module, and passes the result through Dagger's null check. The
 * module instance is fixed at construction, while the inputs are fetched anew on every call.
 */
package digital.neuron.bubble.core.di;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.Preferences;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class ApplicationModule_ProvideLocalInterceptorFactory implements Factory<Interceptor> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public ApplicationModule_ProvideLocalInterceptorFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public Interceptor get() {
    // Providers are asked in context, preferences, remote config order, because Java evaluates
    // arguments left to right.
    return provideLocalInterceptor(module, contextProvider.get(), preferencesProvider.get(), remoteConfigProvider.get());
  }

  public static ApplicationModule_ProvideLocalInterceptorFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new ApplicationModule_ProvideLocalInterceptorFactory(module, contextProvider, preferencesProvider, remoteConfigProvider);
  }

  public static Interceptor provideLocalInterceptor(ApplicationModule instance, Context context,
      Preferences preferences, FirebaseRemoteConfig remoteConfig) {
    // A null interceptor from the module throws a NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalInterceptor(context, preferences, remoteConfig));
  }
}
