/*
 * Supplies the auth OkHttp Interceptor for Dagger by passing Preferences from the provider into
 * ApplicationModule.provideAuthInterceptor. Every get() fetches Preferences and asks the module
 * again, so this factory caches nothing.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.Preferences;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class ApplicationModule_ProvideAuthInterceptorFactory implements Factory<Interceptor> {
  private final ApplicationModule module;

  private final Provider<Preferences> preferencesProvider;

  public ApplicationModule_ProvideAuthInterceptorFactory(ApplicationModule module,
      Provider<Preferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Interceptor get() {
    return provideAuthInterceptor(module, preferencesProvider.get());
  }

  public static ApplicationModule_ProvideAuthInterceptorFactory create(ApplicationModule module,
      Provider<Preferences> preferencesProvider) {
    return new ApplicationModule_ProvideAuthInterceptorFactory(module, preferencesProvider);
  }

  public static Interceptor provideAuthInterceptor(ApplicationModule instance,
      Preferences preferences) {
    // A null Interceptor returned by the module is rejected here with a NullPointerException,
    // before it can be added to any client.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthInterceptor(preferences));
  }
}
