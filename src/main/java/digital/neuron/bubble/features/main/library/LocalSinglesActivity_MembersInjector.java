/*
 * Injects dependencies into a LocalSinglesActivity from four Providers kept in final fields. The
 * view-model factory and locale manager belong to the base activity and are handed to its helper.
 * The content adapter and navigator are written straight into this activity's fields. Values are
 * fetched only when injectMembers is called, one get() per Provider.
 */
package digital.neuron.bubble.features.main.library;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class LocalSinglesActivity_MembersInjector implements MembersInjector<LocalSinglesActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  public LocalSinglesActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<LocalSinglesActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    return new LocalSinglesActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, contentAdapterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(LocalSinglesActivity instance) {
    // The parent's fields are filled before the subclass fields. If a Provider throws partway,
    // everything assigned earlier stays assigned.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * The target field is written directly, so it must stay visible to this package. A null adapter
   * is stored as is.
   */
  public static void injectContentAdapter(LocalSinglesActivity instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  public static void injectNavigator(LocalSinglesActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
