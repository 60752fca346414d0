/*
 * Supplies dependency-free ImageDetailsViewModel instances through one shared factory.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

public final class ImageDetailsViewModel_Factory implements Factory<ImageDetailsViewModel> {
  @Override
  public ImageDetailsViewModel get() {
    return newInstance();
  }

  public static ImageDetailsViewModel_Factory create() {
    // The JVM initializes InstanceHolder on its first use, so the single factory is made lazily
    // and once. get() still returns a new view model on each call.
    return InstanceHolder.INSTANCE;
  }

  public static ImageDetailsViewModel newInstance() {
    return new ImageDetailsViewModel();
  }

  private static final class InstanceHolder {
    private static final ImageDetailsViewModel_Factory INSTANCE = new ImageDetailsViewModel_Factory();
  }
}
