/*
 * Provides static, null-tolerant emptiness and whitespace checks on CharSequence, plus an array
 * joiner. isNotBlank builds on isBlank, which builds on isEmpty.
 */
package me.ele.scan.util.check;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Strings {
    // Instant-patch hook: when set, calls are dispatched to the installed patch.
    private static transient IpChange $ipChange;

    /**
     * Throwing, rather than only making the constructor private, also stops instantiation through
     * reflection.
     */
    private Strings() {
        throw new AssertionError("No Strings instances for you!");
    }

    public static boolean isEmpty(CharSequence cs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134154")) {
            return (Boolean) change.ipc$dispatch("134154", new Object[]{cs});
        }
        return cs == null || cs.length() == 0;
    }

    public static boolean isBlank(CharSequence cs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134145")) {
            return (Boolean) change.ipc$dispatch("134145", new Object[]{cs});
        }
        if (isEmpty(cs)) {
            return true;
        }
        // Reached only with a non-null, non-empty sequence, which is blank only if every char
        // passes Character.isWhitespace. So " \t\n" is blank, but a non-breaking space is not.
        final int length = cs.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134158")) {
            return (Boolean) change.ipc$dispatch("134158", new Object[]{cs});
        }
        return !isBlank(cs);
    }

    @NonNull
    public static String join(@NonNull String[] array, @NonNull String delimiter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134136")) {
            return (String) change.ipc$dispatch("134136", new Object[]{array, delimiter});
        }
        if (0 == array.length) {
            return "";
        }
        // A single element is returned as is, and the delimiter is never used.
        if (1 == array.length) {
            return array[0];
        }
        StringBuilder joinedString = new StringBuilder();
        // The delimiter goes before every element but the first: {"a","b","c"} with "," gives
        // "a,b,c". Null elements append as "null".
        for (int i = 0; i < array.length; i++) {
            if (0 != i) {
                joinedString.append(delimiter);
            }
            joinedString.append(array[i]);
        }
        return joinedString.toString();
    }
}
