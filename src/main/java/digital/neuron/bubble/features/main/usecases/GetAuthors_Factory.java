/*
 * Builds GetAuthors objects for Dagger from a PersonRepository provider held in the single field,
 * resolving it on every get() and handing the result to the constructor.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.PersonRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetAuthors_Factory implements Factory<GetAuthors> {
  private final Provider<PersonRepository> personRepositoryProvider;

  public GetAuthors_Factory(Provider<PersonRepository> personRepositoryProvider) {
    this.personRepositoryProvider = personRepositoryProvider;
  }

  @Override
  public GetAuthors get() {
    return newInstance(personRepositoryProvider.get());
  }

  public static GetAuthors_Factory create(Provider<PersonRepository> personRepositoryProvider) {
    return new GetAuthors_Factory(personRepositoryProvider);
  }

  // Bypasses the provider entirely; the caller supplies the repository it wants the use case to
  // use.
  public static GetAuthors newInstance(PersonRepository personRepository) {
    return new GetAuthors(personRepository);
  }
}
