/*
 * Static helpers over Iterable: an emptiness test that treats null as empty, short-circuiting any
 * and all tests driven by a Predicate2, and an in-place filter that removes non-matching elements
 * through the iterator. Each method first asks AndroidInstantRuntime whether $ipChange handles its
 * key, and if so returns that dispatch result instead of running the body.
 */
package me.ele.scan.collect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;

public class Iterables {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1226658755);
    }

    /**
     * Throws even when the constructor is reached by reflection, so the class serves only as a
     * holder of static methods.
     */
    private Iterables() {
        throw new AssertionError("No Iterables instances for you!");
    }

    public static <T> boolean isEmpty(final Iterable<T> it) {
        final IpChange ipChange = $ipChange;
        // Null counts as empty. Otherwise a single iterator is created and only hasNext is asked,
        // so no element is consumed.
        return (AndroidInstantRuntime.support(ipChange, "104337") ? ((Boolean) ipChange.ipc$dispatch("104337", new Object[]{it})).booleanValue() : it == null || !it.iterator().hasNext());
    }

    public static <T> boolean anyMatch(final Iterable<T> it, final Predicate2<T> fn) {
        final IpChange $ipChange = Iterables.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104331")) {
            return (boolean) $ipChange.ipc$dispatch("104331", new Object[]{it, fn});
        }
        // Unlike isEmpty, a null iterable here throws NullPointerException from the for-each.
        // Returns on the first match, and an empty iterable gives false.
        for (final T t : it) {
            if (fn.test(t)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean allMatch(final Iterable<T> it, final Predicate2<T> fn) {
        final IpChange $ipChange = Iterables.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104328")) {
            return (boolean) $ipChange.ipc$dispatch("104328", new Object[]{it, fn});
        }
        // Stops at the first failing element. An empty iterable gives true.
        for (final T t : it) {
            if (!fn.test(t)) {
                return false;
            }
        }
        return true;
    }

    public static <T, I extends Iterable<T>> I filter(final I it, final Predicate2<T> fn) {
        final IpChange $ipChange = Iterables.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "104334")) {
            return (I) $ipChange.ipc$dispatch("104334", new Object[]{it, fn});
        }
        // Mutates the passed collection and returns that same instance. The iterator must support
        // remove, or UnsupportedOperationException is thrown. For [1,2,3] with an odd test, 2 is
        // removed and the list now holds [1,3].
        final Iterator<T> iterator = it.iterator();
        while (iterator.hasNext()) {
            final T next = iterator.next();
            if (!fn.test(next)) {
                iterator.remove();
            }
        }
        return it;
    }
}
