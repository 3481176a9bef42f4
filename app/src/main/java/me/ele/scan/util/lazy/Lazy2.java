/*
 * Holds a value that an Initializer2 computes on first request and that later calls reuse. The
 * value lives in an AtomicReference. get runs the initializer only while that reference is null,
 * then stores the result with compareAndSet so that the first stored result wins. of wraps a given
 * initializer in an anonymous subclass whose getInitializer returns it.
 */
package me.ele.scan.util.lazy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Lazy2<T> {
  // Hot-patch hook; when set, calls are dispatched through it.
  private static transient IpChange $ipChange;

  /**
   * Null here means not yet initialized. There is no separate flag, so a null from the initializer
   * cannot be cached.
   */
  private final AtomicReference<T> value = new AtomicReference<>();

  protected abstract Initializer2<T> getInitializer();

  public final boolean isInitialized() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "134052")) {
      return ((Boolean) change.ipc$dispatch("134052", new Object[]{this})).booleanValue();
    }
    return value.get() != null;
  }

  public final T get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "134050")) {
      return (T) change.ipc$dispatch("134050", new Object[]{this});
    }
    if (!isInitialized()) {
      // Two threads can both pass the check and both run init. compareAndSet keeps only the first
      // stored result, and both threads then return it. If init returns null, the reference stays
      // null and init runs again on the next get.
      value.compareAndSet(null, getInitializer().init());
    }
    return value.get();
  }

  public static <T> Lazy2<T> of(final Initializer2<T> initializer) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "134046")) {
      return (Lazy2<T>) change.ipc$dispatch("134046", new Object[]{initializer});
    }

    return new Lazy2<T>() {
      private static transient IpChange $ipChange;

      @Override
      protected Initializer2<T> getInitializer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134039")) {
          return (Initializer2<T>) change.ipc$dispatch("134039", new Object[]{this});
        }
        return initializer;
      }
    };
  }

  public interface Initializer2<T> {

    T init();

  }

}
