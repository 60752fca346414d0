/*
 * Sets a FilterFragment's injected fields. The injector keeps a provider for the view-model
 * factory and one for the content adapter. On each injectMembers call it takes one value from each
 * provider and writes it into the fragment. The inherited factory field is handed to the base
 * fragment injector before this class sets the adapter itself.
 */
package digital.neuron.bubble.features.filter;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;

import javax.inject.Provider;

public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  public FilterFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contentAdapterProvider = contentAdapterProvider;
  }

  public static MembersInjector<FilterFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider) {
    return new FilterFragment_MembersInjector(viewModelFactoryProvider, contentAdapterProvider);
  }

  @Override
  public void injectMembers(FilterFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // The adapter is written after the inherited factory field.
    injectContentAdapter(instance, contentAdapterProvider.get());
  }

  /**
   * Static, so a caller can set the adapter alone without building this injector; the value is
   * stored unchecked.
   */
  public static void injectContentAdapter(FilterFragment instance, ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }
}
