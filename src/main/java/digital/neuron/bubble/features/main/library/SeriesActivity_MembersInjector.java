/*
 * Supplies a SeriesActivity with its injected fields from four Providers held in final fields.
 * injectMembers reads each Provider once. It first passes the factory and locale manager to the
 * base-activity helper for the inherited fields, then writes the content adapter and navigator
 * through the static setters.
 */
package digital.neuron.bubble.features.main.library;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class SeriesActivity_MembersInjector implements MembersInjector<SeriesActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  public SeriesActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SeriesActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    // Creates the injector through the public constructor, returning it as the MembersInjector
    // interface type.
    return new SeriesActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, contentAdapterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(SeriesActivity instance) {
    // The inherited fields are set before the activity's own fields. A Provider that throws stops
    // the sequence and leaves any later fields unassigned.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectContentAdapter(SeriesActivity instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  /**
   * Writes the navigator field directly, with no null check. It can be used alone to set only this
   * field.
   */
  public static void injectNavigator(SeriesActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
