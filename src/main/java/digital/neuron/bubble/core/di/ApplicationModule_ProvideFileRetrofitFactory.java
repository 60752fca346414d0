/*
 * Supplies the Retrofit used for file requests by passing an OkHttpClient and FirebaseRemoteConfig
 * from their providers to ApplicationModule.provideFileRetrofit. Each get() requests both inputs
 * and calls the module again, so this factory keeps no built Retrofit.
 */
package digital.neuron.bubble.core.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideFileRetrofitFactory implements Factory<Retrofit> {
  private final ApplicationModule module;

  private final Provider<OkHttpClient> okClientProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public ApplicationModule_ProvideFileRetrofitFactory(ApplicationModule module,
      Provider<OkHttpClient> okClientProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.okClientProvider = okClientProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public Retrofit get() {
    // The client is requested before the remote config, since Java evaluates arguments left to
    // right; if either provider throws, the module is never called.
    return provideFileRetrofit(module, okClientProvider.get(), remoteConfigProvider.get());
  }

  public static ApplicationModule_ProvideFileRetrofitFactory create(ApplicationModule module,
      Provider<OkHttpClient> okClientProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new ApplicationModule_ProvideFileRetrofitFactory(module, okClientProvider, remoteConfigProvider);
  }

  public static Retrofit provideFileRetrofit(ApplicationModule instance, OkHttpClient okClient,
      FirebaseRemoteConfig remoteConfig) {
    // A null Retrofit from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideFileRetrofit(okClient, remoteConfig));
  }
}
