/*
 * Supplies the API user-agent Interceptor by calling the module's provideUserAgentApiInterceptor.
 * The method takes no dependencies, so this factory holds only the module. The static helper turns
 * a null result into a NullPointerException.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class ApplicationModule_ProvideUserAgentApiInterceptorFactory implements Factory<Interceptor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserAgentApiInterceptorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideUserAgentApiInterceptor(module);
  }

  public static ApplicationModule_ProvideUserAgentApiInterceptorFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideUserAgentApiInterceptorFactory(module);
  }

  public static Interceptor provideUserAgentApiInterceptor(ApplicationModule instance) {
    // A new call to the module is made for every get. Any sharing of the interceptor depends on
    // the module or the binding's scope.
    return Preconditions.checkNotNullFromProvides(instance.provideUserAgentApiInterceptor());
  }
}
