/*
 * Sets the preferences field of an existing LocaleManager, either from a provider through
 * injectMembers or from a given value through injectPreferences.
 */
package digital.neuron.bubble;

import dagger.MembersInjector;

import digital.neuron.bubble.repositories.Preferences;

import javax.inject.Provider;

public final class LocaleManager_MembersInjector implements MembersInjector<LocaleManager> {
  private final Provider<Preferences> preferencesProvider;

  public LocaleManager_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocaleManager> create(Provider<Preferences> preferencesProvider) {
    return new LocaleManager_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(LocaleManager instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * LocaleManager_Factory.get also calls this right after construction; it is a plain field write,
   * so the field cannot be private.
   */
  public static void injectPreferences(LocaleManager instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
