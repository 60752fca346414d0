/*
 * Builds a LocaleManager in two steps: the constructor gets the Context, then
 * LocaleManager_MembersInjector sets its preferences field. get() draws from both providers each
 * time, so every call yields a new manager.
 */
package digital.neuron.bubble;

import android.content.Context;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.Preferences;

import javax.inject.Provider;

public final class LocaleManager_Factory implements Factory<LocaleManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public LocaleManager_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LocaleManager get() {
    // The preferences field is assigned only after the constructor returns, so code run by the
    // constructor cannot use it.
    LocaleManager instance = newInstance(contextProvider.get());
    LocaleManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static LocaleManager_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new LocaleManager_Factory(contextProvider, preferencesProvider);
  }

  public static LocaleManager newInstance(Context context) {
    return new LocaleManager(context);
  }
}
