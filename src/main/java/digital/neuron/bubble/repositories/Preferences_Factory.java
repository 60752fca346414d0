/*
 * Supplies Preferences objects, which need no dependencies.
 */
package digital.neuron.bubble.repositories;

import dagger.internal.Factory;

public final class Preferences_Factory implements Factory<Preferences> {
  @Override
  public Preferences get() {
    return newInstance();
  }

  /**
   * Returns the one shared factory; it holds no state.
   */
  public static Preferences_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Preferences newInstance() {
    return new Preferences();
  }

  /**
   * Loaded on first use, so the shared factory is built lazily.
   */
  private static final class InstanceHolder {
    private static final Preferences_Factory INSTANCE = new Preferences_Factory();
  }
}
