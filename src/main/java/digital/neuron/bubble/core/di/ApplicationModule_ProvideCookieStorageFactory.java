/*
 * Supplies the PersistentCookieJar for Dagger by calling ApplicationModule.provideCookieStorage,
 * which takes no injected inputs, so this factory holds only the module.
 */
package digital.neuron.bubble.core.di;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCookieStorageFactory implements Factory<PersistentCookieJar> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCookieStorageFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PersistentCookieJar get() {
    return provideCookieStorage(module);
  }

  public static ApplicationModule_ProvideCookieStorageFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCookieStorageFactory(module);
  }

  public static PersistentCookieJar provideCookieStorage(ApplicationModule instance) {
    // The module is asked again on each call, and a null jar is rejected with a
    // NullPointerException before Dagger hands it on.
    return Preconditions.checkNotNullFromProvides(instance.provideCookieStorage());
  }
}
