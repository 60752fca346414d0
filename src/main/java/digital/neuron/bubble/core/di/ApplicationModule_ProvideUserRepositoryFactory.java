/*
 * Supplies a UserRepository. It takes a UserRepository.Network data source from its provider and
 * passes it to the module's provideUserRepository method. A null from the module is rejected with
 * a NullPointerException instead of being handed to callers.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final ApplicationModule module;

  private final Provider<UserRepository.Network> dataSourceProvider;

  public ApplicationModule_ProvideUserRepositoryFactory(ApplicationModule module,
      Provider<UserRepository.Network> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public UserRepository get() {
    // The data source provider is asked on each get. The repository returned is whatever the
    // module builds around that data source on this call.
    return provideUserRepository(module, dataSourceProvider.get());
  }

  public static ApplicationModule_ProvideUserRepositoryFactory create(ApplicationModule module,
      Provider<UserRepository.Network> dataSourceProvider) {
    return new ApplicationModule_ProvideUserRepositoryFactory(module, dataSourceProvider);
  }

  public static UserRepository provideUserRepository(ApplicationModule instance,
      UserRepository.Network dataSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(dataSource));
  }
}
