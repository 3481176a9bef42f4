/*
 * A lazy holder like Lazy2, except its initializer may throw a checked exception of type E, which
 * get passes on to its caller. get runs the initializer only while the AtomicReference is still
 * null and keeps the first result stored through compareAndSet. of builds an anonymous subclass
 * that returns the given initializer.
 */
package me.ele.scan.util.lazy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ThrowingLazy<T, E extends Exception> {
  // Hot-patch hook; when set, calls are dispatched through it.
  private static transient IpChange $ipChange;

  private final AtomicReference<T> value = new AtomicReference<>();

  protected abstract Initializer2<T, E> getInitializer();

  public final boolean isInitialized() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "134047")) {
      return ((Boolean) change.ipc$dispatch("134047", new Object[]{this})).booleanValue();
    }
    return value.get() != null;
  }

  public final T get() throws E {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "134045")) {
      return (T) change.ipc$dispatch("134045", new Object[]{this});
    }
    if (!isInitialized()) {
      // If init throws, nothing is stored and the exception leaves get, so the next call tries
      // again. A null result likewise leaves the holder uninitialized, and racing threads may each
      // run init before one result is kept.
      value.compareAndSet(null, getInitializer().init());
    }
    return value.get();
  }

  public static <T, E extends Exception> ThrowingLazy<T, E> of(final Initializer2<T, E> initializer) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "134043")) {
      return (ThrowingLazy<T, E>) change.ipc$dispatch("134043", new Object[]{initializer});
    }

    return new ThrowingLazy<T, E>() {
      private static transient IpChange $ipChange;

      @Override
      protected Initializer2<T, E> getInitializer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134053")) {
          return (Initializer2<T, E>) change.ipc$dispatch("134053", new Object[]{this});
        }
        return initializer;
      }
    };
  }

  public interface Initializer2<T, E extends Exception> {

    T init() throws E;

  }

}
