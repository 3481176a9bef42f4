/*
 * Applies the same lazy caching as Lazy2 to initializers that throw no checked exceptions, so get
 * declares none. Runtime exceptions from init still propagate and leave the value unset. A null
 * result never sticks, because isInitialized tests for non-null, so an initializer that returns
 * null is called again on each get.
 */
package me.ele.scan.lazy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicReference;

public abstract class UncheckedLazy<T> {
    private static transient IpChange $ipChange;
    private final AtomicReference<T> value = new AtomicReference<>();

    public final boolean isInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102917")) {
            return ((Boolean) change.ipc$dispatch("102917", new Object[]{this})).booleanValue();
        }
        return value.get() != null;
    }

    public final T get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102908")) {
            return (T) change.ipc$dispatch("102908", new Object[]{this});
        }
        // Check-then-set without a lock: concurrent first calls may each run init, but
        // compareAndSet(null, ...) admits only the first result, which every caller then reads
        // back.
        if (!isInitialized()) {
            value.compareAndSet(null, getInitializer().init());
        }
        return value.get();
    }

    protected abstract UncheckedInitializer<T> getInitializer();

    public interface UncheckedInitializer<T> {
        T init();
    }

    /**
     * Wraps the given initializer in an anonymous subclass; getInitializer returns that same
     * object on every call.
     */
    public static <T> UncheckedLazy<T> of(final UncheckedInitializer<T> initializer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102899")) {
            return (UncheckedLazy<T>) change.ipc$dispatch("102899", new Object[]{initializer});
        }
        return new UncheckedLazy<T>() {
            private static transient IpChange $ipChange;

            @Override
            protected UncheckedInitializer<T> getInitializer() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102928")) {
                    return (UncheckedInitializer<T>) change.ipc$dispatch("102928", new Object[]{this});
                }
                return initializer;
            }
        };
    }
}
