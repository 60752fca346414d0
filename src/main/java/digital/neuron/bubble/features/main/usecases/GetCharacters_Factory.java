/*
 * Produces GetCharacters instances for Dagger from one PersonRepository provider. create() or the
 * constructor stores it, and each get() resolves it afresh.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.PersonRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetCharacters_Factory implements Factory<GetCharacters> {
  private final Provider<PersonRepository> personRepositoryProvider;

  public GetCharacters_Factory(Provider<PersonRepository> personRepositoryProvider) {
    this.personRepositoryProvider = personRepositoryProvider;
  }

  @Override
  public GetCharacters get() {
    return newInstance(personRepositoryProvider.get());
  }

  public static GetCharacters_Factory create(Provider<PersonRepository> personRepositoryProvider) {
    return new GetCharacters_Factory(personRepositoryProvider);
  }

  // Static entry point for building the use case from a repository already in hand, skipping the
  // provider.
  public static GetCharacters newInstance(PersonRepository personRepository) {
    return new GetCharacters(personRepository);
  }
}
