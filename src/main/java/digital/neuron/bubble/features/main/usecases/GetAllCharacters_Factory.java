/*
 * Supplies GetAllCharacters instances to Dagger: create() stores a PersonRepository provider, and
 * get() resolves it and builds a new use case through newInstance.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.PersonRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetAllCharacters_Factory implements Factory<GetAllCharacters> {
  private final Provider<PersonRepository> personRepositoryProvider;

  public GetAllCharacters_Factory(Provider<PersonRepository> personRepositoryProvider) {
    this.personRepositoryProvider = personRepositoryProvider;
  }

  @Override
  public GetAllCharacters get() {
    // Every call constructs a new GetAllCharacters; the factory keeps no instance of its own
    // between calls, and the repository is fetched from the provider each time.
    return newInstance(personRepositoryProvider.get());
  }

  public static GetAllCharacters_Factory create(
      Provider<PersonRepository> personRepositoryProvider) {
    return new GetAllCharacters_Factory(personRepositoryProvider);
  }

  public static GetAllCharacters newInstance(PersonRepository personRepository) {
    return new GetAllCharacters(personRepository);
  }
}
