/*
 * Produces GetAllAuthors objects for Dagger by resolving a stored PersonRepository provider on
 * each get() and passing the repository into the constructor via newInstance.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.PersonRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetAllAuthors_Factory implements Factory<GetAllAuthors> {
  private final Provider<PersonRepository> personRepositoryProvider;

  public GetAllAuthors_Factory(Provider<PersonRepository> personRepositoryProvider) {
    this.personRepositoryProvider = personRepositoryProvider;
  }

  @Override
  public GetAllAuthors get() {
    // Each call asks the provider again, so whether callers share one repository depends on how
    // PersonRepository is bound, not on this factory.
    return newInstance(personRepositoryProvider.get());
  }

  public static GetAllAuthors_Factory create(
      Provider<PersonRepository> personRepositoryProvider) {
    return new GetAllAuthors_Factory(personRepositoryProvider);
  }

  public static GetAllAuthors newInstance(PersonRepository personRepository) {
    return new GetAllAuthors(personRepository);
  }
}
