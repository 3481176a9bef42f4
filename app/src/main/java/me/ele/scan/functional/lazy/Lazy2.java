/*
 * Holds a value that a subclass-supplied Initializer builds on the first call to get, after which
 * the value is read back from an AtomicReference. Subclasses provide initializer, and of wraps a
 * given Initializer in an anonymous subclass. A null result counts as not initialized, so the
 * initializer runs again on the next get and get keeps returning null until init yields a value.
 */
package me.ele.scan.functional.lazy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Object creation deferred to first accessing
 *
 * @param <T> target instance type
 */
public abstract class Lazy2<T> {
    private static transient IpChange $ipChange;
    /**
     * Null here means not yet built; both isInitialized and get read only this reference.
     */
    private final AtomicReference<T> value = new AtomicReference<>();

    static {
        ReportUtil.addClassCallTime(-1257777696);
    }

    public final boolean isInitialized() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104249")) {
            return (Boolean) change.ipc$dispatch("104249", new Object[]{this});
        }
        return value.get() != null;
    }

    public final T get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104247")) {
            return (T) change.ipc$dispatch("104247", new Object[]{this});
        }
        if (!isInitialized()) {
            // Two threads may both see null and both run init. compareAndSet keeps only the first
            // stored result, and each caller then returns that stored value, so any other result
            // is dropped.
            value.compareAndSet(null, initializer().init());
        }
        return value.get();
    }

    public static <T> Lazy2<T> of(final Initializer<T> initializer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104245")) {
            return (Lazy2) change.ipc$dispatch("104245", new Object[]{initializer});
        }
        return new Lazy2<T>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1838554515);
            }

            @Override
            protected Initializer<T> initializer() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "104260")) {
                    return (Initializer) change1.ipc$dispatch("104260", new Object[]{this});
                }
                return initializer;
            }
        };
    }

    protected abstract Initializer<T> initializer();

    /**
     * Initializer used to create the instance lazily
     *
     * @param <T> target instance type
     */
    public interface Initializer<T> {
        T init();
    }
}
