/*
 * Supplies the OkHttpClient used for file traffic by handing a cookie jar and three interceptors
 * to ApplicationModule.provideFileClient. Each get() pulls all four inputs from their providers in
 * constructor order, then asks the module for a client, and Dagger's null check rejects a null
 * result. Nothing is kept between calls.
 */
package digital.neuron.bubble.core.di;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideFileClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  private final Provider<PersistentCookieJar> cookieProvider;

  /**
   * The three interceptor providers share one type, so only their position tells them apart; keep
   * the staging, auth, user-agent order that matches provideFileClient's parameters.
   */
  private final Provider<Interceptor> stagingInterceptorProvider;

  private final Provider<Interceptor> authInterceptorProvider;

  private final Provider<Interceptor> userAgentInterceptorProvider;

  public ApplicationModule_ProvideFileClientFactory(ApplicationModule module,
      Provider<PersistentCookieJar> cookieProvider,
      Provider<Interceptor> stagingInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider) {
    this.module = module;
    this.cookieProvider = cookieProvider;
    this.stagingInterceptorProvider = stagingInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideFileClient(module, cookieProvider.get(), stagingInterceptorProvider.get(), authInterceptorProvider.get(), userAgentInterceptorProvider.get());
  }

  public static ApplicationModule_ProvideFileClientFactory create(ApplicationModule module,
      Provider<PersistentCookieJar> cookieProvider,
      Provider<Interceptor> stagingInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider) {
    return new ApplicationModule_ProvideFileClientFactory(module, cookieProvider, stagingInterceptorProvider, authInterceptorProvider, userAgentInterceptorProvider);
  }

  /**
   * Parameters run cookie jar, staging, auth, user agent, which differs from the Picasso client
   * factory's auth-first order; a swapped interceptor still compiles.
   */
  public static OkHttpClient provideFileClient(ApplicationModule instance,
      PersistentCookieJar cookieStorage, Interceptor staging, Interceptor auth,
      Interceptor userAgent) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileClient(cookieStorage, staging, auth, userAgent));
  }
}
