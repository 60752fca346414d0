/*
 * Supplies a Retrofit instance. Each get call takes a Moshi, an OkHttpClient and a
 * FirebaseRemoteConfig from their providers and hands them to the module's provideRetrofit method.
 * The static provideRetrofit does the same work from values already resolved, and any null the
 * module returns is turned into a NullPointerException.
 */
package digital.neuron.bubble.core.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApplicationModule module;

  private final Provider<Moshi> moshiProvider;

  private final Provider<OkHttpClient> okClientProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public ApplicationModule_ProvideRetrofitFactory(ApplicationModule module,
      Provider<Moshi> moshiProvider, Provider<OkHttpClient> okClientProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
    this.okClientProvider = okClientProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public Retrofit get() {
    // All three providers are called on every get and nothing is cached in this class. The
    // OkHttpClient and remote config come from whatever those providers return at the time of the
    // call.
    return provideRetrofit(module, moshiProvider.get(), okClientProvider.get(), remoteConfigProvider.get());
  }

  public static ApplicationModule_ProvideRetrofitFactory create(ApplicationModule module,
      Provider<Moshi> moshiProvider, Provider<OkHttpClient> okClientProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new ApplicationModule_ProvideRetrofitFactory(module, moshiProvider, okClientProvider, remoteConfigProvider);
  }

  public static Retrofit provideRetrofit(ApplicationModule instance, Moshi moshi,
      OkHttpClient okClient, FirebaseRemoteConfig remoteConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(moshi, okClient, remoteConfig));
  }
}
