/*
 * Exposes ApplicationModule's provideMoshi as a Moshi factory. Each get() calls the module method
 * again and rejects a null result with an exception instead of returning it.
 */
package digital.neuron.bubble.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMoshiFactory implements Factory<Moshi> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMoshiFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return provideMoshi(module);
  }

  public static ApplicationModule_ProvideMoshiFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMoshiFactory(module);
  }

  public static Moshi provideMoshi(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
  }
}
