/*
 * Supplies the Picasso user-agent Interceptor by calling the module's
 * provideUserAgentPicassoInterceptor. Apart from the module it needs no inputs. The static helper
 * throws a NullPointerException if the module returns null.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class ApplicationModule_ProvideUserAgentPicassoInterceptorFactory implements Factory<Interceptor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserAgentPicassoInterceptorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideUserAgentPicassoInterceptor(module);
  }

  public static ApplicationModule_ProvideUserAgentPicassoInterceptorFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideUserAgentPicassoInterceptorFactory(module);
  }

  public static Interceptor provideUserAgentPicassoInterceptor(ApplicationModule instance) {
    // This binding is separate from the API user-agent interceptor even though both return
    // Interceptor. Each is reached only through its own factory.
    return Preconditions.checkNotNullFromProvides(instance.provideUserAgentPicassoInterceptor());
  }
}
