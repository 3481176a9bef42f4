/*
 * Argument guard used by the timeline containers: it rejects null values by throwing
 * DecompressException rather than NullPointerException.
 */
package me.ele.animation.convert;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 条件检查
 * 主要是判断参数是否为空
 */
public final class Checks {
    private static transient IpChange $ipChange;

    /**
     * 空值检查
     *
     * @param nullables Nullables
     */
    public static void requireNonNull(Object... nullables) {
        IpChange ipChange = $ipChange;
        boolean supper = AndroidInstantRuntime.support(ipChange,"178527");
        if (supper) {
            ipChange.ipc$dispatch("178527",
                    new Object[]{nullables});
            return;
        }
        // Arguments are checked in order, and the first null stops the loop. An empty argument
        // list passes.
        for (Object p : nullables) {
            if (p == null) {
                throw new DecompressException("Null is not permitted");
            }
        }
    }

    private Checks() {
    }
}
