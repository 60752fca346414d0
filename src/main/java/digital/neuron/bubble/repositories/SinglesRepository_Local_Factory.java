/*
 * Supplies SinglesRepository.Local, built from an Android Context, a SinglesDb and a
 * NetworkHandler. get fetches all three from their providers on every call and passes them to
 * newInstance. newInstance constructs the nested Local class, so each call yields a separate
 * repository object.
 */
package digital.neuron.bubble.repositories;

import android.content.Context;

import dagger.internal.Factory;

import digital.neuron.bubble.core.platform.NetworkHandler;
import digital.neuron.bubble.repositories.db.SinglesDb;

import javax.inject.Provider;

public final class SinglesRepository_Local_Factory implements Factory<SinglesRepository.Local> {
  private final Provider<Context> contextProvider;

  private final Provider<SinglesDb> singlesDbProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  /**
   * Providers are only stored here, so a missing Context or database is noticed at get time, not
   * here.
   */
  public SinglesRepository_Local_Factory(Provider<Context> contextProvider,
      Provider<SinglesDb> singlesDbProvider, Provider<NetworkHandler> networkHandlerProvider) {
    this.contextProvider = contextProvider;
    this.singlesDbProvider = singlesDbProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  @Override
  public SinglesRepository.Local get() {
    // The Context comes first, then the database, then the network handler, matching the Local
    // constructor.
    return newInstance(contextProvider.get(), singlesDbProvider.get(), networkHandlerProvider.get());
  }

  public static SinglesRepository_Local_Factory create(Provider<Context> contextProvider,
      Provider<SinglesDb> singlesDbProvider, Provider<NetworkHandler> networkHandlerProvider) {
    return new SinglesRepository_Local_Factory(contextProvider, singlesDbProvider, networkHandlerProvider);
  }

  /**
   * Lets a caller that already holds a Context, database and handler build a repository without
   * providers.
   */
  public static SinglesRepository.Local newInstance(Context context, SinglesDb singlesDb,
      NetworkHandler networkHandler) {
    return new SinglesRepository.Local(context, singlesDb, networkHandler);
  }
}
