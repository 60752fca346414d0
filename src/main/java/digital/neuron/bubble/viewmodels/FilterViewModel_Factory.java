/*
 * Supplies FilterViewModel objects to Dagger with no dependencies; create always returns one
 * shared factory, while get makes a new view model each call.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

public final class FilterViewModel_Factory implements Factory<FilterViewModel> {
  @Override
  public FilterViewModel get() {
    return newInstance();
  }

  public static FilterViewModel_Factory create() {
    // InstanceHolder is initialised on first access, so the shared factory is built lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static FilterViewModel newInstance() {
    return new FilterViewModel();
  }

  private static final class InstanceHolder {
    private static final FilterViewModel_Factory INSTANCE = new FilterViewModel_Factory();
  }
}
