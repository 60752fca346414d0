/*
 * Sets the injected fields of a PersonPreferenceFragment from two providers supplied at
 * construction. injectMembers first sends the view-model factory to the base fragment's injector
 * for the inherited field. It then sets the content adapter through this class's static setter.
 * Each provider is asked once per injection.
 */
package digital.neuron.bubble.features.filter;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;

import javax.inject.Provider;

public final class PersonPreferenceFragment_MembersInjector implements MembersInjector<PersonPreferenceFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  public PersonPreferenceFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contentAdapterProvider = contentAdapterProvider;
  }

  public static MembersInjector<PersonPreferenceFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider) {
    return new PersonPreferenceFragment_MembersInjector(viewModelFactoryProvider, contentAdapterProvider);
  }

  @Override
  public void injectMembers(PersonPreferenceFragment instance) {
    // Inherited field first, then the fragment's own adapter field.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
  }

  /**
   * Usable on its own, without an injector instance; it assigns straight into the fragment's
   * field, which therefore is not private, and makes no null check.
   */
  public static void injectContentAdapter(PersonPreferenceFragment instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }
}
