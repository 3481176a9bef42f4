/*
 * Returns null from a static call, unless the IpChange hook supplies another result.
 */
package me.ele.im.location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NullProvider {
    private static transient IpChange $ipChange;

    /**
     * Package-private, so only classes in this package can create instances.
     */
    NullProvider() {
    }

    public static Object getNull() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21349")) {
            return change.ipc$dispatch("21349", new Object[0]);
        }
        return null;
    }
}
