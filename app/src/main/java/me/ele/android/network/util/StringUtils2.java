/*
 * Classifies strings as empty or blank: isNotBlank negates isBlank, which treats null, zero length
 * or all-whitespace text as blank.
 */
package me.ele.android.network.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Blank checks for strings.
 */
public class StringUtils2 {
    private static transient IpChange $ipChange;

    /** Null and "" are empty; unlike isBlank, whitespace counts as content. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotBlank(String string) {
        final IpChange $ipChange = StringUtils2.$ipChange;
        // When the runtime reports a replacement, the call is forwarded and its result returned
        // instead of the code below.
        if (AndroidInstantRuntime.support($ipChange, "166752")) {
            return (boolean) $ipChange.ipc$dispatch("166752", new Object[]{string});
        }

        return !(isBlank(string));
    }
    public static boolean isBlank(String str) {
        final IpChange $ipChange = StringUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166743")) {
            return (boolean) $ipChange.ipc$dispatch("166743", new Object[]{str});
        }

        // A null string skips this block and reaches the final return true, so null counts as
        // blank.
        if (str != null) {
            int length = str.length();
            if (0 == length) {
                return true;
            }
            // Returns at the first non-whitespace char, e.g. "  a" stops at index 2, while "\t\n"
            // scans fully.
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
