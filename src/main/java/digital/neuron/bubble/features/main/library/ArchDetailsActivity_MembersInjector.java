/*
 * Sets the injected fields of an ArchDetailsActivity from four stored Providers. injectMembers
 * first passes the view-model factory and locale manager to the shared base-activity helper,
 * because those fields belong to the parent activity type. It then sets the content adapter and
 * navigator with the static setters below. Each Provider is called once for every injectMembers
 * call.
 */
package digital.neuron.bubble.features.main.library;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class ArchDetailsActivity_MembersInjector implements MembersInjector<ArchDetailsActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  public ArchDetailsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ArchDetailsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    return new ArchDetailsActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, contentAdapterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ArchDetailsActivity instance) {
    // The two base-class fields come first and in this order. A failure in a later get() leaves
    // them set but the activity's own fields unset.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * A public static setter, so one field can be assigned without a whole injector. It is a plain
   * field write with no null check.
   */
  public static void injectContentAdapter(ArchDetailsActivity instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  public static void injectNavigator(ArchDetailsActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
