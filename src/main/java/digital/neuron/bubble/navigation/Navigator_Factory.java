/*
 * Makes a Navigator from an Authenticator and a NetworkHandler. get draws both from their
 * providers at call time and passes them to newInstance. create just wraps the two providers, and
 * newInstance builds directly from ready values.
 */
package digital.neuron.bubble.navigation;

import dagger.internal.Factory;

import digital.neuron.bubble.core.platform.NetworkHandler;
import digital.neuron.bubble.features.login.Authenticator;

import javax.inject.Provider;

public final class Navigator_Factory implements Factory<Navigator> {
  private final Provider<Authenticator> authenticatorProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  public Navigator_Factory(Provider<Authenticator> authenticatorProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    this.authenticatorProvider = authenticatorProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  @Override
  public Navigator get() {
    // The authenticator is fetched first, matching the constructor's parameter order; every get
    // call constructs a new Navigator, so any sharing has to come from the caller.
    return newInstance(authenticatorProvider.get(), networkHandlerProvider.get());
  }

  public static Navigator_Factory create(Provider<Authenticator> authenticatorProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    return new Navigator_Factory(authenticatorProvider, networkHandlerProvider);
  }

  public static Navigator newInstance(Authenticator authenticator, NetworkHandler networkHandler) {
    return new Navigator(authenticator, networkHandler);
  }
}
