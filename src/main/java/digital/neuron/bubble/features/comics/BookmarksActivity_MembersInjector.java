/*
 * Injects a BookmarksActivity's fields from three providers stored at construction. Its two
 * inherited fields, the view-model factory and locale manager, are set through
 * BaseActivity_MembersInjector's static helpers, and only the activity's own ContentAdapter has a
 * setter here. Each injectMembers call reads every provider once, in the order factory, locale
 * manager, adapter.
 */
package digital.neuron.bubble.features.comics;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class BookmarksActivity_MembersInjector implements MembersInjector<BookmarksActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  public BookmarksActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.contentAdapterProvider = contentAdapterProvider;
  }

  public static MembersInjector<BookmarksActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider) {
    return new BookmarksActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, contentAdapterProvider);
  }

  @Override
  public void injectMembers(BookmarksActivity instance) {
    // These two calls reuse the base activity injector, so the assignments of inherited fields are
    // the same as for any other BaseActivity.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    // The adapter is set last, after the base fields; each call takes a new value from its
    // provider.
    injectContentAdapter(instance, contentAdapterProvider.get());
  }

  /**
   * Assigns directly to the activity's contentAdapter field, with no null check, and can be called
   * apart from injectMembers.
   */
  public static void injectContentAdapter(BookmarksActivity instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }
}
