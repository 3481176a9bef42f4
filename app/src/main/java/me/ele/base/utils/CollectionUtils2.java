/*
 * Null-tolerant checks and operations on collections and maps: null and empty count the same, the
 * size of null is 0, and clearing a null or empty container does nothing. The not-empty, size and
 * clear methods all route through isCollectionEmpty or isMapEmpty, so changing those two changes
 * the null handling of every other method here.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Map;

/**
 * <code>Collection</code>&<code>Map</code>util.
 */

public class CollectionUtils2 extends CollectionUtils {

    /**
     * Hook checked first in each method; when AndroidInstantRuntime.support accepts it for the id,
     * ipc$dispatch answers instead of the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Only static helpers; no instances are made through this class.
     */
    private CollectionUtils2() {
    }

    public static boolean isCollectionEmpty(Collection<?> c) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142581")) {
            return (Boolean) ipChange$.ipc$dispatch("142581", new Object[]{c});
        }
        // null is tested first so isEmpty is never called on it; null and an empty list both give
        // true.
        return (null == c || c.isEmpty());
    }

    public static boolean isMapEmpty(Map<?, ?> m) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142598")) {
            return (Boolean) ipChange$.ipc$dispatch("142598", new Object[]{m});
        }
        return (null == m || m.isEmpty());
    }

    public static boolean isCollectionNotEmpty(Collection<?> c) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142605")) {
            return (Boolean) ipChange$.ipc$dispatch("142605", new Object[]{c});
        }
        // Plain negation, so null gives false.
        return !isCollectionEmpty(c);
    }

    public static boolean isMapNotEmpty(Map<?, ?> m) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142615")) {
            return (Boolean) ipChange$.ipc$dispatch("142615", new Object[]{m});
        }
        return !isMapEmpty(m);
    }

    public static int collectionSize(Collection<?> c) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142620")) {
            return (Integer) ipChange$.ipc$dispatch("142620", new Object[]{c});
        }

        // Check collection is empty or not
        if (isCollectionEmpty(c))
            return 0;

        // Reached only for a non-null, non-empty collection.
        return c.size();
    }

    public static int mapSize(Map<?, ?> m) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142625")) {
            return (Integer) ipChange$.ipc$dispatch("142625", new Object[]{m});
        }
        // Check map is empty or not
        if (isMapEmpty(m))
            return 0;

        return m.size();
    }

    public static void clearCollection(Collection<?> c) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142567")) {
            ipChange$.ipc$dispatch("142567", new Object[]{c});
            return;
        }

        // Check collection is empty or not
        if (isCollectionEmpty(c))
            return;

        // Empties the passed collection itself, so every holder of that reference sees it emptied.
        c.clear();
    }

    public static void clearMap(Map<?, ?> m) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "142573")) {
            ipChange$.ipc$dispatch("142573", new Object[]{m});
            return;
        }
        // Check map is empty or not
        if (isMapEmpty(m))
            return;

        m.clear();
    }
}
