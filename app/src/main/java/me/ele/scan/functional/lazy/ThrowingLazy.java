/*
 * Keeps the same build-once pattern as Lazy2, but the initializer may throw a checked exception of
 * type E, which get passes on to its caller. The value lives in an AtomicReference, where null
 * means not yet built. Subclasses provide initializer, and of wraps a given ThrowingInitializer in
 * an anonymous subclass.
 */
package me.ele.scan.functional.lazy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lazy Object with the support for {@link Exception}
 *
 * @param <T> target instance type
 * @param <E> exception type
 */
public abstract class ThrowingLazy<T, E extends Exception> {
    private static transient IpChange $ipChange;
    private final AtomicReference<T> value = new AtomicReference<>();

    static {
        ReportUtil.addClassCallTime(1464021549);
    }

    public final boolean isInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104268")) {
            return (Boolean) change.ipc$dispatch("104268", new Object[]{this});
        }
        return value.get() != null;
    }

    public final T get() throws E {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104265")) {
            return (T) change.ipc$dispatch("104265", new Object[]{this});
        }
        // If init throws, nothing is stored and the exception leaves get, so the next call runs
        // init again. A null result likewise leaves the value unset.
        if (!isInitialized()) {
            // Concurrent first calls may each run init; compareAndSet keeps the first stored
            // result, and every caller returns that stored value from the next line.
            value.compareAndSet(null, initializer().init());
        }
        return value.get();
    }

    public static <T, E extends Exception> ThrowingLazy<T, E> of(final ThrowingInitializer<T, E> initializer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104262")) {
            return (ThrowingLazy) change.ipc$dispatch("104262", new Object[]{initializer});
        }
        return new ThrowingLazy<T, E>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1824563334);
            }

            @Override
            protected ThrowingInitializer<T, E> initializer() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "104248")) {
                    return (ThrowingInitializer) change1.ipc$dispatch("104248", new Object[]{this});
                }
                return initializer;
            }
        };
    }

    protected abstract ThrowingInitializer<T, E> initializer();

    /**
     * Initializer used to create the instance lazily
     *
     * @param <T> target instance type
     */
    public interface ThrowingInitializer<T, E extends Exception> {
        T init() throws E;
    }
}
