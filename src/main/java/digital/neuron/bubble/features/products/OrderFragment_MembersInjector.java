/*
 * Fills an OrderFragment's fields from three providers kept at construction. On each injectMembers
 * call, the view model factory is set through the base fragment's injector. Then a paged content
 * adapter and the remote config are written directly into this class, in that order, with one
 * value fetched from each provider.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.PagedContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;

import javax.inject.Provider;

public final class OrderFragment_MembersInjector implements MembersInjector<OrderFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PagedContentAdapter> adapterProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public OrderFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PagedContentAdapter> adapterProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.adapterProvider = adapterProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Equivalent to the constructor; calls no provider, so nothing is built before injection.
   */
  public static MembersInjector<OrderFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PagedContentAdapter> adapterProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new OrderFragment_MembersInjector(viewModelFactoryProvider, adapterProvider, remoteConfigProvider);
  }

  @Override
  public void injectMembers(OrderFragment instance) {
    // Base-class field first; no null checks, so whatever each provider returns is stored, and
    // repeated calls fetch again.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  /**
   * Static single-field setter; the adapter field must be visible to this package for the
   * assignment to compile.
   */
  public static void injectAdapter(OrderFragment instance, PagedContentAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * Same direct write for the remote config, with no check on the passed value.
   */
  public static void injectRemoteConfig(OrderFragment instance,
      FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
