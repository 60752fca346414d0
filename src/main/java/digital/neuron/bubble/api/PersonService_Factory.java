/*
 * Builds PersonService objects for Dagger: each get() pulls a Retrofit from the stored provider
 * and passes it to newInstance(), so every call yields a separate service.
 */
package digital.neuron.bubble.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PersonService_Factory implements Factory<PersonService> {
  private final Provider<Retrofit> retrofitProvider;

  public PersonService_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PersonService get() {
    return newInstance(retrofitProvider.get());
  }

  /**
   * Returns a new factory on each call, because each factory keeps its own provider.
   */
  public static PersonService_Factory create(Provider<Retrofit> retrofitProvider) {
    return new PersonService_Factory(retrofitProvider);
  }

  public static PersonService newInstance(Retrofit retrofit) {
    return new PersonService(retrofit);
  }
}
