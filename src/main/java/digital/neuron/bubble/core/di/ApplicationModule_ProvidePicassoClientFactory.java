/*
 * Supplies the Picasso OkHttpClient by passing three interceptors, and no cookie jar, to
 * ApplicationModule.providePicassoClient. Each get() pulls the interceptors from their providers
 * and asks the module for a new client, which Dagger's null check then guards.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvidePicassoClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  /**
   * All three providers share the Interceptor type, so they are told apart only by position.
   */
  private final Provider<Interceptor> authInterceptorProvider;

  private final Provider<Interceptor> stagingInterceptorProvider;

  private final Provider<Interceptor> userAgentInterceptorProvider;

  public ApplicationModule_ProvidePicassoClientFactory(ApplicationModule module,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> stagingInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
    this.stagingInterceptorProvider = stagingInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return providePicassoClient(module, authInterceptorProvider.get(), stagingInterceptorProvider.get(), userAgentInterceptorProvider.get());
  }

  public static ApplicationModule_ProvidePicassoClientFactory create(ApplicationModule module,
      Provider<Interceptor> authInterceptorProvider,
      Provider<Interceptor> stagingInterceptorProvider,
      Provider<Interceptor> userAgentInterceptorProvider) {
    return new ApplicationModule_ProvidePicassoClientFactory(module, authInterceptorProvider, stagingInterceptorProvider, userAgentInterceptorProvider);
  }

  /**
   * Parameters run auth, staging, user agent, unlike the file client factory's staging-first
   * order; swapped arguments still compile but hand the module the wrong interceptors.
   */
  public static OkHttpClient providePicassoClient(ApplicationModule instance, Interceptor auth,
      Interceptor staging, Interceptor userAgent) {
    return Preconditions.checkNotNullFromProvides(instance.providePicassoClient(auth, staging, userAgent));
  }
}
