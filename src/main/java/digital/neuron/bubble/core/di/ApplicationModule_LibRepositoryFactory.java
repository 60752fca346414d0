/*
 * Supplies a LibRepository for Dagger by delegating to ApplicationModule.libRepository with a
 * network data source taken from the provider. The module instance is kept, and its method is
 * called again on every get(), so this factory caches nothing itself.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class ApplicationModule_LibRepositoryFactory implements Factory<LibRepository> {
  private final ApplicationModule module;

  private final Provider<LibRepository.Network> dataSourceProvider;

  public ApplicationModule_LibRepositoryFactory(ApplicationModule module,
      Provider<LibRepository.Network> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public LibRepository get() {
    return libRepository(module, dataSourceProvider.get());
  }

  public static ApplicationModule_LibRepositoryFactory create(ApplicationModule module,
      Provider<LibRepository.Network> dataSourceProvider) {
    return new ApplicationModule_LibRepositoryFactory(module, dataSourceProvider);
  }

  public static LibRepository libRepository(ApplicationModule instance,
      LibRepository.Network dataSource) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null repository fails here instead of reaching the classes that inject it.
    return Preconditions.checkNotNullFromProvides(instance.libRepository(dataSource));
  }
}
