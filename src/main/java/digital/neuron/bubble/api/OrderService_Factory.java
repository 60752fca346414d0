/*
 * Builds OrderService objects for Dagger: each get() pulls a Retrofit from the stored provider and
 * passes it to newInstance(), so every call yields a separate service.
 */
package digital.neuron.bubble.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OrderService_Factory implements Factory<OrderService> {
  private final Provider<Retrofit> retrofitProvider;

  public OrderService_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderService get() {
    return newInstance(retrofitProvider.get());
  }

  /**
   * Returns a new factory on each call, because each factory keeps its own provider.
   */
  public static OrderService_Factory create(Provider<Retrofit> retrofitProvider) {
    return new OrderService_Factory(retrofitProvider);
  }

  public static OrderService newInstance(Retrofit retrofit) {
    return new OrderService(retrofit);
  }
}
