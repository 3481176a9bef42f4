/*
 * Null checks usable as method references, as Predicate2.isEqual does with Objects2::isNull. Each
 * method hands off to $ipChange when AndroidInstantRuntime supports its key, and otherwise
 * compares the argument with null.
 */
package me.ele.scan.collect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class Objects2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1888696554);
    }

    private Objects2() {
        throw new AssertionError("No Objects instances for you!");
    }

    public static boolean isNull(final Object obj) {
        final IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "104291") ? ((Boolean) ipChange.ipc$dispatch("104291", new Object[]{obj})).booleanValue() : obj == null);
    }

    /**
     * Exact complement of isNull when no handler is present.
     */
    public static boolean nonNull(final Object obj) {
        final IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "104297") ? ((Boolean) ipChange.ipc$dispatch("104297", new Object[]{obj})).booleanValue() : obj != null);
    }
}
