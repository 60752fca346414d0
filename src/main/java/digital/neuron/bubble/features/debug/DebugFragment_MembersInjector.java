/*
 * Fills a DebugFragment's injected fields for Dagger. The two providers are fixed when the
 * injector is built, and injectMembers asks each provider once per call. The view-model factory
 * goes through the base fragment's injector, so the inherited field is written first and
 * preferences second.
 */
package digital.neuron.bubble.features.debug;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.repositories.Preferences;

import javax.inject.Provider;

public final class DebugFragment_MembersInjector implements MembersInjector<DebugFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public DebugFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DebugFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new DebugFragment_MembersInjector(viewModelFactoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(DebugFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Preferences are set only after the base fragment's field.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(DebugFragment instance, Preferences preferences) {
    // A plain field write from another class, so the field has at least package access; the value
    // is stored as given, even null, with no check.
    instance.preferences = preferences;
  }
}
