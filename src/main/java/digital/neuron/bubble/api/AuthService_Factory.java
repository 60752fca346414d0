/*
 * Builds AuthService objects for Dagger: each get() pulls a Retrofit from the stored provider and
 * hands it to newInstance(), so every call yields a new service.
 */
package digital.neuron.bubble.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthService_Factory implements Factory<AuthService> {
  private final Provider<Retrofit> retrofitProvider;

  public AuthService_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthService get() {
    return newInstance(retrofitProvider.get());
  }

  /**
   * Returns a new factory on each call, because each factory keeps its own provider.
   */
  public static AuthService_Factory create(Provider<Retrofit> retrofitProvider) {
    return new AuthService_Factory(retrofitProvider);
  }

  public static AuthService newInstance(Retrofit retrofit) {
    return new AuthService(retrofit);
  }
}
