/*
 * Supplies a Downloader with a LibService and a SinglesDb taken from providers stored at
 * construction. Downloader has no inherited injected fields here, so injectMembers only calls this
 * class's own two static setters, service first, each with a fresh value from its provider.
 */
package digital.neuron.bubble.features.comics;

import dagger.MembersInjector;

import digital.neuron.bubble.api.LibService;
import digital.neuron.bubble.repositories.db.SinglesDb;

import javax.inject.Provider;

public final class Downloader_MembersInjector implements MembersInjector<Downloader> {
  private final Provider<LibService> libServiceProvider;

  private final Provider<SinglesDb> singlesDbProvider;

  public Downloader_MembersInjector(Provider<LibService> libServiceProvider,
      Provider<SinglesDb> singlesDbProvider) {
    this.libServiceProvider = libServiceProvider;
    this.singlesDbProvider = singlesDbProvider;
  }

  public static MembersInjector<Downloader> create(Provider<LibService> libServiceProvider,
      Provider<SinglesDb> singlesDbProvider) {
    return new Downloader_MembersInjector(libServiceProvider, singlesDbProvider);
  }

  @Override
  public void injectMembers(Downloader instance) {
    injectLibService(instance, libServiceProvider.get());
    injectSinglesDb(instance, singlesDbProvider.get());
  }

  public static void injectLibService(Downloader instance, LibService libService) {
    instance.libService = libService;
  }

  /**
   * Writes the database handle straight into the downloader's field, and can be called without a
   * provider.
   */
  public static void injectSinglesDb(Downloader instance, SinglesDb singlesDb) {
    instance.singlesDb = singlesDb;
  }
}
