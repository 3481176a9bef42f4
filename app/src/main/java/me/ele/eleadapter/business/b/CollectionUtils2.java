/*
 * Null-tolerant helpers for collections and maps that treat a null argument like an empty one.
 * isEmpty is the base check: isNotEmpty negates it, size returns 0 for null or empty input, and
 * clear returns early on null or empty input, so none of these methods throws on null. Each method
 * first offers the call to the static $ipChange hook and returns the hook's result when it handles
 * it.
 */
package me.ele.eleadapter.business.b;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils2 {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(334387907);
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155265")) {
            return (Boolean) change.ipc$dispatch("155265", new Object[]{collection});
        }
        // Short-circuit order matters: null is tested before isEmpty() is called, so a null input
        // returns true instead of throwing.
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155273")) {
            return (Boolean) change.ipc$dispatch("155273", new Object[]{map});
        }
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155283")) {
            return (Boolean) change.ipc$dispatch("155283", new Object[]{collection});
        }
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155292")) {
            return (Boolean) change.ipc$dispatch("155292", new Object[]{map});
        }
        return !isEmpty(map);
    }

    public static int size(Collection<?> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155301")) {
            return (Integer) change.ipc$dispatch("155301", new Object[]{collection});
        }
        // An empty input returns 0 without calling size(); for example, null gives 0 and a list of
        // three gives 3.
        if (isEmpty(collection)) {
            return 0;
        }
        return collection.size();
    }

    public static int size(Map<?, ?> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155306")) {
            return (Integer) change.ipc$dispatch("155306", new Object[]{map});
        }
        if (isEmpty(map)) {
            return 0;
        }
        return map.size();
    }

    public static void clear(Collection<?> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155243")) {
            change.ipc$dispatch("155243", new Object[]{collection});
            return;
        }
        // The early return for null avoids a NullPointerException; an empty collection is left
        // alone, since clearing it would change nothing.
        if (isEmpty(collection)) {
            return;
        }
        collection.clear();
    }

    public static void clear(Map<?, ?> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155258")) {
            change.ipc$dispatch("155258", new Object[]{map});
            return;
        }
        // Same early return as the collection overload, applied to maps.
        if (isEmpty(map)) {
            return;
        }
        map.clear();
    }
}
