/*
 * Supplies ContentAdapter objects to Dagger, constructing a new adapter with no arguments on every
 * get() call.
 */
package digital.neuron.bubble.adapters;

import dagger.internal.Factory;

public final class ContentAdapter_Factory implements Factory<ContentAdapter> {
  @Override
  public ContentAdapter get() {
    return newInstance();
  }

  public static ContentAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContentAdapter newInstance() {
    return new ContentAdapter();
  }

  /**
   * Loaded only when create() first runs, so the one stateless factory is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final ContentAdapter_Factory INSTANCE = new ContentAdapter_Factory();
  }
}
