/*
 * Sets a ReaderSettingsActivity's four injected fields from providers stored at construction. The
 * inherited view-model factory and locale manager are written through
 * BaseActivity_MembersInjector, and the activity's own ContentAdapter and Preferences through the
 * two static helpers here. Each injectMembers call takes one value from every provider and assigns
 * them in the order factory, locale manager, adapter, preferences.
 */
package digital.neuron.bubble.features.comics;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.repositories.Preferences;

import javax.inject.Provider;

public final class ReaderSettingsActivity_MembersInjector implements
    MembersInjector<ReaderSettingsActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  /**
   * Supplies the Preferences object that injectPref stores in the activity's pref field.
   */
  private final Provider<Preferences> prefProvider;

  public ReaderSettingsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Preferences> prefProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<ReaderSettingsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Preferences> prefProvider) {
    // The parameter order follows the constructor exactly: the two base-activity providers first,
    // then the adapter and preferences providers.
    return new ReaderSettingsActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, contentAdapterProvider, prefProvider);
  }

  @Override
  public void injectMembers(ReaderSettingsActivity instance) {
    // The base activity's static setters are reused, so the inherited fields are filled the same
    // way as for any other BaseActivity.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectContentAdapter(ReaderSettingsActivity instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  /**
   * Writes the preferences object directly into the activity's field. Like the other setters, it
   * is public and usable without a provider.
   */
  public static void injectPref(ReaderSettingsActivity instance, Preferences pref) {
    instance.pref = pref;
  }
}
