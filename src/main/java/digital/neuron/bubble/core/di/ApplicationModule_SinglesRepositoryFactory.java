/*
 * Supplies a SinglesRepository. It takes a SinglesRepository.Local data source from its provider
 * and passes it to the module's singlesRepository method, which has no provide prefix. The static
 * helper rejects a null result with a NullPointerException.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.SinglesRepository;

import javax.inject.Provider;

public final class ApplicationModule_SinglesRepositoryFactory implements Factory<SinglesRepository> {
  private final ApplicationModule module;

  private final Provider<SinglesRepository.Local> dataSourceProvider;

  public ApplicationModule_SinglesRepositoryFactory(ApplicationModule module,
      Provider<SinglesRepository.Local> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SinglesRepository get() {
    // Here the repository is built from the Local data source, while the search and user
    // repositories use a Network one. The provider is resolved again on every call.
    return singlesRepository(module, dataSourceProvider.get());
  }

  public static ApplicationModule_SinglesRepositoryFactory create(ApplicationModule module,
      Provider<SinglesRepository.Local> dataSourceProvider) {
    return new ApplicationModule_SinglesRepositoryFactory(module, dataSourceProvider);
  }

  public static SinglesRepository singlesRepository(ApplicationModule instance,
      SinglesRepository.Local dataSource) {
    return Preconditions.checkNotNullFromProvides(instance.singlesRepository(dataSource));
  }
}
