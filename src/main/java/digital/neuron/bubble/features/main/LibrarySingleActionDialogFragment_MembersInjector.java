/*
 * Sets the content adapter of a LibrarySingleActionDialogFragment from a stored Provider. It is
 * the only dependency this dialog receives here; there is no factory and no navigator.
 */
package digital.neuron.bubble.features.main;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;

import javax.inject.Provider;

public final class LibrarySingleActionDialogFragment_MembersInjector implements MembersInjector<LibrarySingleActionDialogFragment> {
  private final Provider<ContentAdapter> contentAdapterProvider;

  public LibrarySingleActionDialogFragment_MembersInjector(
      Provider<ContentAdapter> contentAdapterProvider) {
    this.contentAdapterProvider = contentAdapterProvider;
  }

  public static MembersInjector<LibrarySingleActionDialogFragment> create(
      Provider<ContentAdapter> contentAdapterProvider) {
    return new LibrarySingleActionDialogFragment_MembersInjector(contentAdapterProvider);
  }

  @Override
  public void injectMembers(LibrarySingleActionDialogFragment instance) {
    // A fresh get is made on each injection. Whether that yields a shared or a new adapter depends
    // on how the provider was bound.
    injectContentAdapter(instance, contentAdapterProvider.get());
  }

  /**
   * The field is written directly, so it must stay non-private and visible in this package.
   */
  public static void injectContentAdapter(LibrarySingleActionDialogFragment instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }
}
