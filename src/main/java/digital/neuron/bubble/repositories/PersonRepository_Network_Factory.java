/*
 * Produces PersonRepository.Network objects from a NetworkHandler, a PersonService and a Moshi
 * instance. create stores three providers. get reads one value from each provider on every call
 * and forwards them to newInstance, which calls the nested class constructor with the same three
 * values.
 */
package digital.neuron.bubble.repositories;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import digital.neuron.bubble.api.PersonService;
import digital.neuron.bubble.core.platform.NetworkHandler;

import javax.inject.Provider;

public final class PersonRepository_Network_Factory implements Factory<PersonRepository.Network> {
  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<PersonService> personServiceProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Nothing is resolved here; a provider that is null or fails only surfaces when get is called.
   */
  public PersonRepository_Network_Factory(Provider<NetworkHandler> networkHandlerProvider,
      Provider<PersonService> personServiceProvider, Provider<Moshi> moshiProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.personServiceProvider = personServiceProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public PersonRepository.Network get() {
    // Values are passed in the same order the Network constructor declares them.
    return newInstance(networkHandlerProvider.get(), personServiceProvider.get(), moshiProvider.get());
  }

  public static PersonRepository_Network_Factory create(
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<PersonService> personServiceProvider, Provider<Moshi> moshiProvider) {
    return new PersonRepository_Network_Factory(networkHandlerProvider, personServiceProvider, moshiProvider);
  }

  public static PersonRepository.Network newInstance(NetworkHandler networkHandler,
      PersonService personService, Moshi moshi) {
    return new PersonRepository.Network(networkHandler, personService, moshi);
  }
}
