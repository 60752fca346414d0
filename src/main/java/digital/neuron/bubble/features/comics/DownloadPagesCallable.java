/*
 * The fields are public and final, set once in the constructor. The flag, lists, byte array and
 * latch are stored by reference, not copied, so this callable shares them with its creator and
 * with any other callables built from the same objects. call() passes all eight fields, in
 * constructor order, to a static method on Downloader and returns that method's result unchanged.
 */
package digital.neuron.bubble.features.comics;

import digital.neuron.bubble.data.SinglePageEntity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

// Captures the arguments of a page download and hands them to Downloader when called.
public final class DownloadPagesCallable implements Callable {
  public final AtomicBoolean atomicBoolean;
  public final Downloader downloader;
  public final String pageUrl;
  public final List before;
  public final SinglePageEntity singlePageEntity;
  public final byte[] decrypt;
  public final List list;
  public final CountDownLatch countDownLatch;

  public DownloadPagesCallable(AtomicBoolean atomicBoolean, Downloader downloader, String pageUrl, List before, SinglePageEntity singlePageEntity, byte[] decrypt, List list, CountDownLatch countDownLatch) {
    this.atomicBoolean = atomicBoolean;
    this.downloader = downloader;
    this.pageUrl = pageUrl;
    this.before = before;
    this.singlePageEntity = singlePageEntity;
    this.decrypt = decrypt;
    this.list = list;
    this.countDownLatch = countDownLatch;
  }

  @Override // java.util.concurrent.Callable
  public final Object call() {
    // The argument order here has to match the Downloader method's parameter order. before and
    // list both use the raw List type, so swapping them would still compile.
    return Downloader._lambda$haQc05r8NQ5Ck7urqzGjw1hurm4(this.atomicBoolean, this.downloader, this.pageUrl, this.before, this.singlePageEntity, this.decrypt, this.list, this.countDownLatch);
  }
}
