/*
 * Combines any number of values into one order-sensitive hash via Arrays.hashCode, unless the
 * IpChange hook handles the call first.
 */
package me.ele.android.agent.core.h;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;

public class HashUtils {
    private static transient IpChange $ipChange;

    public static int hash(Object... values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134384")) {
            return (Integer) change.ipc$dispatch("134384", new Object[]{values});
        }

        // Null elements hash as 0; a null array returns 0, while hash() with no arguments returns
        // 1.
        return Arrays.hashCode(values);
    }
}
