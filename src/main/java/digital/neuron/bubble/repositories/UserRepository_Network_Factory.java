/*
 * Builds UserRepository.Network, which depends on eight inputs. These are a NetworkHandler, an
 * AuthService, a UserService, Moshi, Preferences, a PersistentCookieJar, a SinglesDb and an
 * Android Context. The constructor and create only store the eight providers. get reads each one
 * once per call and passes the values to newInstance, which calls the nested class constructor in
 * the same order.
 */
package digital.neuron.bubble.repositories;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import digital.neuron.bubble.api.AuthService;
import digital.neuron.bubble.api.UserService;
import digital.neuron.bubble.core.platform.NetworkHandler;
import digital.neuron.bubble.repositories.db.SinglesDb;

import javax.inject.Provider;

public final class UserRepository_Network_Factory implements Factory<UserRepository.Network> {
  private final Provider<NetworkHandler> networkHandlerProvider;

  /**
   * AuthService provider kept under the generic name serviceProvider; its value is the second
   * constructor argument.
   */
  private final Provider<AuthService> serviceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Provides the PersistentCookieJar, passed on as the cookie parameter.
   */
  private final Provider<PersistentCookieJar> cookieProvider;

  private final Provider<SinglesDb> singlesDbProvider;

  private final Provider<Context> contextProvider;

  /**
   * The parameter order here, create and newInstance all match, and nothing is fetched until get.
   */
  public UserRepository_Network_Factory(Provider<NetworkHandler> networkHandlerProvider,
      Provider<AuthService> serviceProvider, Provider<UserService> userServiceProvider,
      Provider<Moshi> moshiProvider, Provider<Preferences> preferencesProvider,
      Provider<PersistentCookieJar> cookieProvider, Provider<SinglesDb> singlesDbProvider,
      Provider<Context> contextProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.serviceProvider = serviceProvider;
    this.userServiceProvider = userServiceProvider;
    this.moshiProvider = moshiProvider;
    this.preferencesProvider = preferencesProvider;
    this.cookieProvider = cookieProvider;
    this.singlesDbProvider = singlesDbProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserRepository.Network get() {
    // Eight values in constructor order: handler, AuthService, UserService, Moshi, Preferences,
    // cookie jar, SinglesDb, Context; swapping the two service providers would not compile, since
    // their types differ.
    return newInstance(networkHandlerProvider.get(), serviceProvider.get(), userServiceProvider.get(), moshiProvider.get(), preferencesProvider.get(), cookieProvider.get(), singlesDbProvider.get(), contextProvider.get());
  }

  public static UserRepository_Network_Factory create(
      Provider<NetworkHandler> networkHandlerProvider, Provider<AuthService> serviceProvider,
      Provider<UserService> userServiceProvider, Provider<Moshi> moshiProvider,
      Provider<Preferences> preferencesProvider, Provider<PersistentCookieJar> cookieProvider,
      Provider<SinglesDb> singlesDbProvider, Provider<Context> contextProvider) {
    return new UserRepository_Network_Factory(networkHandlerProvider, serviceProvider, userServiceProvider, moshiProvider, preferencesProvider, cookieProvider, singlesDbProvider, contextProvider);
  }

  /**
   * Value-based entry point; the cookie parameter is the PersistentCookieJar and service is the
   * AuthService.
   */
  public static UserRepository.Network newInstance(NetworkHandler networkHandler,
      AuthService service, UserService userService, Moshi moshi, Preferences preferences,
      PersistentCookieJar cookie, SinglesDb singlesDb, Context context) {
    return new UserRepository.Network(networkHandler, service, userService, moshi, preferences, cookie, singlesDb, context);
  }
}
