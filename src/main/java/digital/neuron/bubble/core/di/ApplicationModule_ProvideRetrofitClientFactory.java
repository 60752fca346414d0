/*
 * Supplies an OkHttpClient to the dependency graph. It pulls an auth interceptor, a persistent
 * cookie jar, and staging, user-agent and local interceptors from their providers, then passes
 * them with the module instance to the module's provideRetrofitClient method. Each get call asks
 * all five providers again, so whether the client or its parts are shared depends on how those
 * providers are scoped. The static provideRetrofitClient builds the client from values already in
 * hand and never returns null.
 */
package digital.neuron.bubble.core.di;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideRetrofitClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  private final Provider<Interceptor> authInterceptorProvider;

  private final Provider<PersistentCookieJar> cookieProvider;

  private final Provider<Interceptor> stagingInterceptorProvider;

  private final Provider<Interceptor> userAgentInterceptorProvider;

  private final Provider<Interceptor> localInterceptorProvider;

  public ApplicationModule_ProvideRetrofitClientFactory(ApplicationModule module,
      Provider<Interceptor> authInterceptorProvider, Provider<PersistentCookieJar> cookieProvider,
      Provider<Interceptor> stagingInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider,
      Provider<Interceptor> localInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
    this.cookieProvider = cookieProvider;
    this.stagingInterceptorProvider = stagingInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.localInterceptorProvider = localInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are resolved in constructor order: auth, cookie jar, staging, user agent, local.
    // Three of them have the same Interceptor type, so passing them to create in a different order
    // still compiles but hands the module the wrong interceptor.
    return provideRetrofitClient(module, authInterceptorProvider.get(), cookieProvider.get(), stagingInterceptorProvider.get(), userAgentInterceptorProvider.get(), localInterceptorProvider.get());
  }

  public static ApplicationModule_ProvideRetrofitClientFactory create(ApplicationModule module,
      Provider<Interceptor> authInterceptorProvider, Provider<PersistentCookieJar> cookieProvider,
      Provider<Interceptor> stagingInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider,
      Provider<Interceptor> localInterceptorProvider) {
    return new ApplicationModule_ProvideRetrofitClientFactory(module, authInterceptorProvider, cookieProvider, stagingInterceptorProvider, userAgentInterceptorProvider, localInterceptorProvider);
  }

  public static OkHttpClient provideRetrofitClient(ApplicationModule instance,
      Interceptor authInterceptor, PersistentCookieJar cookie, Interceptor stagingInterceptor,
      Interceptor userAgentInterceptor, Interceptor localInterceptor) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of returning it, so callers never get a null client.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitClient(authInterceptor, cookie, stagingInterceptor, userAgentInterceptor, localInterceptor));
  }
}
