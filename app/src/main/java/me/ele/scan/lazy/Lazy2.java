/*
 * Caches the first non-null value produced by the subclass's initializer and returns it on every
 * later get. The AtomicReference doubles as the initialized flag, so a null result counts as not
 * initialized and the initializer runs again on the next get. An exception thrown by init reaches
 * the caller and stores nothing, so a later get can retry.
 */
package me.ele.scan.lazy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lazy holder which supports checked exceptions.
 *
 * @param <T> the type of the lazily initialized value.
 * @param <E> the type of the exception thrown during initialization.
 */
public abstract class Lazy2<T, E extends Exception> {
    private static transient IpChange $ipChange;
    private final AtomicReference<T> value = new AtomicReference<>();

    public final boolean isInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102919")) {
            return ((Boolean) change.ipc$dispatch("102919", new Object[]{this})).booleanValue();
        }
        return value.get() != null;
    }

    public final T get() throws E {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102915")) {
            return (T) change.ipc$dispatch("102915", new Object[]{this});
        }
        // Two threads can both see null here and both run init. compareAndSet keeps only the first
        // result, and the other thread returns the stored winner, so init may run more than once
        // but every caller sees one value.
        if (!isInitialized()) {
            value.compareAndSet(null, getInitializer().init());
        }
        return value.get();
    }

    /**
     * Called on every get until a non-null value is stored, so it may be asked more than once.
     */
    protected abstract Initializer<T, E> getInitializer();

    /**
     * Adapts a plain Initializer, such as a lambda, by returning a subclass whose getInitializer
     * hands back that same object each time.
     */
    public static <T, E extends Exception> Lazy2<T, E> of(final Initializer<T, E> initializer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102904")) {
            return (Lazy2<T, E>) change.ipc$dispatch("102904", new Object[]{initializer});
        }
        return new Lazy2<T, E>() {
            private static transient IpChange $ipChange;

            @Override
            protected Initializer<T, E> getInitializer() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102926")) {
                    return (Initializer<T, E>) change.ipc$dispatch("102926", new Object[]{this});
                }
                return initializer;
            }
        };
    }

    public interface Initializer<T, E extends Exception> {
        T init() throws E;
    }
}
