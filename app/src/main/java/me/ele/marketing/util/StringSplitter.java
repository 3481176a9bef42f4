/*
 * Joins an array of strings with a separator while dropping empty items, and cuts a string into
 * consecutive pieces of at most a given length, either into a list or one by one through a
 * callback. Each method first asks AndroidInstantRuntime whether $ipChange handles its key. If so,
 * it returns whatever ipChange.ipc$dispatch gives instead of running its own body.
 */
package me.ele.marketing.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public final class StringSplitter {

    private static transient IpChange $ipChange;

    private StringSplitter() {
    }

    /**
     * Returns null for an empty array and "" when every item is null or empty. The splitter goes
     * only between kept items, so ["a", "", "b"] with "," gives "a,b", not "a,,b".
     */
    @Nullable
    public static String join(@NonNull String[] items, @NonNull String splitter) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24245");
        if (supported) {
            return (String) ipChange.ipc$dispatch("24245", new Object[]{items, splitter});
        } else if (items.length < 1) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // Counts the items appended so far; the splitter is written only once this is nonzero,
            // so no leading separator appears.
            int duplicated = 0;

            for (int length = items.length; i < length; ++i) {
                String item = items[i];
                if (!TextUtils.isEmpty(item)) {
                    if (duplicated != 0) {
                        builder.append(splitter);
                    }

                    builder.append(item);
                    ++duplicated;
                }
            }

            return builder.toString();
        }
    }

    /**
     * A null or empty input, or a maxLength of zero or less, yields a one-element list holding the
     * input itself. Otherwise pieces run left to right: "abcdefg" with 3 gives "abc", "def", "g".
     */
    @NonNull
    public static List<String> split(@NonNull String aString, int maxLength) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24229");
        int i = 0;
        if (supported) {
            return (List) ipChange.ipc$dispatch("24229", new Object[]{aString, maxLength});
        } else {
            List<String> result = new ArrayList<>();
            if (TextUtils.isEmpty(aString)) {
                result.add(aString);
                return result;
            } else if (maxLength <= 0) {
                result.add(aString);
                return result;
            } else {
                for (int length = aString.length(); i < length; i += maxLength) {
                    // The final piece takes the rest of the string, which is maxLength characters
                    // or fewer.
                    if (length - i > maxLength) {
                        result.add(aString.substring(i, i + maxLength));
                    } else {
                        result.add(aString.substring(i));
                    }
                }

                return result;
            }
        }
    }

    /**
     * Cuts by the same rules as the list version, but hands each piece to callback.apply in order
     * and keeps nothing. A null or empty input still calls apply once with that input.
     */
    public static void split(@NonNull String aString, int maxLength, @NonNull StringSplitter.SplitCallback callback) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24238");
        int i = 0;
        if (supported) {
            ipChange.ipc$dispatch("24238", new Object[]{aString, maxLength, callback});
        } else if (TextUtils.isEmpty(aString)) {
            callback.apply(aString);
        } else if (maxLength <= 0) {
            callback.apply(aString);
        } else {
            for (int length = aString.length(); i < length; i += maxLength) {
                if (length - i > maxLength) {
                    callback.apply(aString.substring(i, i + maxLength));
                } else {
                    callback.apply(aString.substring(i));
                }
            }

        }
    }

    public interface SplitCallback {
        void apply(@NonNull String part);
    }
}
