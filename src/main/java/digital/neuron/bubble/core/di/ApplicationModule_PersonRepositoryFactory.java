/*
 * Supplies a PersonRepository for Dagger by delegating to ApplicationModule.personRepository with
 * a network data source taken from the provider. The module instance is fixed when the factory is
 * built, while the data source is requested anew and the module method is called again on every
 * get(), so nothing is cached here.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.PersonRepository;

import javax.inject.Provider;

public final class ApplicationModule_PersonRepositoryFactory implements Factory<PersonRepository> {
  private final ApplicationModule module;

  private final Provider<PersonRepository.Network> dataSourceProvider;

  public ApplicationModule_PersonRepositoryFactory(ApplicationModule module,
      Provider<PersonRepository.Network> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PersonRepository get() {
    return personRepository(module, dataSourceProvider.get());
  }

  public static ApplicationModule_PersonRepositoryFactory create(ApplicationModule module,
      Provider<PersonRepository.Network> dataSourceProvider) {
    return new ApplicationModule_PersonRepositoryFactory(module, dataSourceProvider);
  }

  public static PersonRepository personRepository(ApplicationModule instance,
      PersonRepository.Network dataSource) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // missing repository fails at this point.
    return Preconditions.checkNotNullFromProvides(instance.personRepository(dataSource));
  }
}
