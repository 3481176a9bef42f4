/*
 * Static emptiness checks on character sequences, where null counts as empty. anyEmpty and
 * isNotEmpty both build on isEmpty, and each method first hands the call to the $ipChange hook
 * when it reports support for that method's id.
 */
package com.alibaba.android.umbrella.link;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

final public class UMStringUtils {
    private static transient IpChange $ipChange;

    public static boolean isEmpty(@Nullable CharSequence cs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "182004")) {
            return (Boolean) change.ipc$dispatch("182004", new Object[]{cs});
        }
        return cs == null || cs.length() == 0;
    }
    
    public static boolean anyEmpty(@NonNull String... values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181965")) {
            return (Boolean) change.ipc$dispatch("181965", new Object[]{values});
        }
        // Returns true at the first null or zero-length value, and an empty varargs array yields
        // false, e.g. anyEmpty("a", "") is true and anyEmpty() is false.
        for (String value:values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(@Nullable CharSequence cs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "182011")) {
            return (Boolean) change.ipc$dispatch("182011", new Object[]{cs});
        }
        return !isEmpty(cs);
    }

}
