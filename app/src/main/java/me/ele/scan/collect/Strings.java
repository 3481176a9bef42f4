/*
 * Null-safe character-sequence checks plus an array join. isBlank builds on isEmpty and isNotBlank
 * on isBlank, so null, "" and whitespace-only input all count as blank. Each public method first
 * hands off to $ipChange when AndroidInstantRuntime supports its key.
 */
package me.ele.scan.collect;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Strings {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2110806908);
    }

    private Strings() {
        throw new AssertionError("No Strings instances for you!");
    }

    public static boolean isEmpty(final CharSequence str) {
        final IpChange ipChange = $ipChange;
        // Only null and zero length count as empty, so " " is not empty here.
        return (AndroidInstantRuntime.support(ipChange, "104336") ? ((Boolean) ipChange.ipc$dispatch("104336", new Object[]{str})).booleanValue() : str == null || str.length() == 0);
    }

    public static boolean isBlank(final CharSequence str) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104333")) {
            return (boolean) ipChange.ipc$dispatch("104333", new Object[]{str});
        }
        // Handles null before the loop dereferences str.
        if (isEmpty(str)) {
            return true;
        }
        for (int i = 0, len = str.length(); i < len; ++i) {
            // Character.isWhitespace decides: " \t\n" is blank, but a no-break space (U+00A0) is
            // not whitespace to it, so it makes the string not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(final CharSequence str) {
        final IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "104339") ? ((Boolean) ipChange.ipc$dispatch("104339", new Object[]{str})).booleanValue() : !isBlank(str));
    }

    @NonNull
    public static String join(@NonNull final String[] strings, @NonNull final String delimiter) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104330")) {
            return (String) ipChange.ipc$dispatch("104330", new Object[]{strings, delimiter});
        }
        // An empty array gives "" and a single element is returned as is, even if it is null, so
        // the builder is used only for two or more elements.
        if (strings.length == 0) {
            return "";
        }
        if (1 == strings.length) {
            return strings[0];
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.length; ++i) {
            // The delimiter goes before every element but the first, so {"a","b","c"} joined with
            // "," yields "a,b,c". A null element is appended as "null".
            if (i != 0) {
                sb.append(delimiter);
            }
            sb.append(strings[i]);
        }
        return sb.toString();
    }
}
