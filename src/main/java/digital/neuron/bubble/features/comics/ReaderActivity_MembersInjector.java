/*
 * Injects a ReaderActivity's five fields from providers stored at construction. The view-model
 * factory and locale manager belong to the base activity and are set through
 * BaseActivity_MembersInjector. The navigator, the content adapter kept in comicsPreviewAdapter
 * and the FirebaseRemoteConfig are the activity's own and have setters here. injectMembers reads
 * every provider once per call and assigns in a fixed order: the two base fields, then navigator,
 * adapter and remote config.
 */
package digital.neuron.bubble.features.comics;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class ReaderActivity_MembersInjector implements MembersInjector<ReaderActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Typed as ContentAdapter, the same type other injectors in this package receive; only the field
   * name differs.
   */
  private final Provider<ContentAdapter> comicsPreviewAdapterProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public ReaderActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Navigator> navigatorProvider,
      Provider<ContentAdapter> comicsPreviewAdapterProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.comicsPreviewAdapterProvider = comicsPreviewAdapterProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * The arguments are positional, and the two base-activity providers come first, so callers must
   * keep this order when building the injector.
   */
  public static MembersInjector<ReaderActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider, Provider<Navigator> navigatorProvider,
      Provider<ContentAdapter> comicsPreviewAdapterProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new ReaderActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, navigatorProvider, comicsPreviewAdapterProvider, remoteConfigProvider);
  }

  @Override
  public void injectMembers(ReaderActivity instance) {
    // The inherited fields are written through the shared base helpers, so they get the same
    // assignments as in every other BaseActivity.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectComicsPreviewAdapter(instance, comicsPreviewAdapterProvider.get());
    // Set last; the remote config comes from its provider like the other dependencies and is not
    // created here.
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  public static void injectNavigator(ReaderActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectComicsPreviewAdapter(ReaderActivity instance,
      ContentAdapter comicsPreviewAdapter) {
    instance.comicsPreviewAdapter = comicsPreviewAdapter;
  }

  /**
   * Assigns the given config straight to the activity's field without a null check.
   */
  public static void injectRemoteConfig(ReaderActivity instance,
      FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
