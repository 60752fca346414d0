/*
 * Supplies PagedContentAdapter objects to Dagger, constructing a new adapter with no arguments on
 * every get() call.
 */
package digital.neuron.bubble.adapters;

import dagger.internal.Factory;

public final class PagedContentAdapter_Factory implements Factory<PagedContentAdapter> {
  @Override
  public PagedContentAdapter get() {
    return newInstance();
  }

  public static PagedContentAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PagedContentAdapter newInstance() {
    return new PagedContentAdapter();
  }

  /**
   * Loaded only when create() first runs, so the one stateless factory is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final PagedContentAdapter_Factory INSTANCE = new PagedContentAdapter_Factory();
  }
}
