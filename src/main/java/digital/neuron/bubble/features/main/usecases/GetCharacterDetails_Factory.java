/*
 * Creates GetCharacterDetails objects for Dagger: get() resolves the stored PersonRepository
 * provider, and newInstance passes that repository to the constructor.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.PersonRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetCharacterDetails_Factory implements Factory<GetCharacterDetails> {
  private final Provider<PersonRepository> personRepositoryProvider;

  public GetCharacterDetails_Factory(Provider<PersonRepository> personRepositoryProvider) {
    this.personRepositoryProvider = personRepositoryProvider;
  }

  @Override
  public GetCharacterDetails get() {
    // A new GetCharacterDetails is built on every call, with the repository fetched again from the
    // provider. Any sharing of the repository between instances comes from the provider's binding,
    // not from this factory.
    return newInstance(personRepositoryProvider.get());
  }

  public static GetCharacterDetails_Factory create(
      Provider<PersonRepository> personRepositoryProvider) {
    return new GetCharacterDetails_Factory(personRepositoryProvider);
  }

  public static GetCharacterDetails newInstance(PersonRepository personRepository) {
    return new GetCharacterDetails(personRepository);
  }
}
