/*
 * Supplies the SinglesDb. It takes an Android Context from its provider and passes it to the
 * module's provideSinglesDb method, which builds the database. A null result makes the static
 * provideSinglesDb throw a NullPointerException.
 */
package digital.neuron.bubble.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.db.SinglesDb;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSinglesDbFactory implements Factory<SinglesDb> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSinglesDbFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SinglesDb get() {
    // Each get call resolves the Context and calls the module again. No instance is kept in this
    // class.
    return provideSinglesDb(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideSinglesDbFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSinglesDbFactory(module, contextProvider);
  }

  public static SinglesDb provideSinglesDb(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSinglesDb(context));
  }
}
