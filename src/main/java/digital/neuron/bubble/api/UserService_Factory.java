/*
 * Builds UserService objects for Dagger: each get() pulls a Retrofit from the stored provider and
 * hands it to newInstance(), so every call yields a new service.
 */
package digital.neuron.bubble.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserService_Factory implements Factory<UserService> {
  private final Provider<Retrofit> retrofitProvider;

  public UserService_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    return newInstance(retrofitProvider.get());
  }

  /**
   * Returns a new factory on each call, because each factory keeps its own provider.
   */
  public static UserService_Factory create(Provider<Retrofit> retrofitProvider) {
    return new UserService_Factory(retrofitProvider);
  }

  public static UserService newInstance(Retrofit retrofit) {
    return new UserService(retrofit);
  }
}
