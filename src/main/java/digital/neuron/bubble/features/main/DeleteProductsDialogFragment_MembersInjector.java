/*
 * Sets the single content adapter field of a DeleteProductsDialogFragment from a stored Provider.
 * Unlike the screen fragments in this package, it injects no view-model factory and no navigator.
 */
package digital.neuron.bubble.features.main;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;

import javax.inject.Provider;

public final class DeleteProductsDialogFragment_MembersInjector implements MembersInjector<DeleteProductsDialogFragment> {
  private final Provider<ContentAdapter> contentAdapterProvider;

  public DeleteProductsDialogFragment_MembersInjector(
      Provider<ContentAdapter> contentAdapterProvider) {
    this.contentAdapterProvider = contentAdapterProvider;
  }

  public static MembersInjector<DeleteProductsDialogFragment> create(
      Provider<ContentAdapter> contentAdapterProvider) {
    return new DeleteProductsDialogFragment_MembersInjector(contentAdapterProvider);
  }

  @Override
  public void injectMembers(DeleteProductsDialogFragment instance) {
    // The provider is asked again on every call. Injecting the same dialog twice stores whatever
    // the provider returns the second time.
    injectContentAdapter(instance, contentAdapterProvider.get());
  }

  public static void injectContentAdapter(DeleteProductsDialogFragment instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }
}
