/*
 * Fills a BaseActivity's two injected fields, its view-model factory and locale manager, from
 * Dagger providers stored at construction. injectMembers reads each provider once per call and
 * writes the result straight into the activity's field, factory first. The two static inject
 * methods are public, and the bookmarks, reader and reader settings injectors call them to set
 * these same inherited fields.
 */
package digital.neuron.bubble.core.platform;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  public BaseActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider) {
    return new BaseActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Providers are read here rather than in the constructor, so creating the injector builds no
    // dependencies.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectLocaleManager(instance, localeManagerProvider.get());
  }

  public static void injectViewModelFactory(BaseActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectLocaleManager(BaseActivity instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }
}
