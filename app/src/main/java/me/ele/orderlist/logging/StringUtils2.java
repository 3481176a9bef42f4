package me.ele.orderlist.logging;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils2 {

    private StringUtils2() {
    }

    /**
     * Joins the non-empty strings of <code>stringArray</code> with <code>concatenator</code>.
     *
     * @param stringArray  the strings to join
     * @param concatenator the concatenator
     * @return `stringArray.join(concatenator)`, or null if the array is empty
     */
    @Nullable
    public static String join(@NonNull String[] stringArray, @NonNull String concatenator) {
        // An empty array gives null, but an array holding only empty strings gives "".
        if (stringArray.length < 1) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // Counts appended strings, so the concatenator goes only between kept ones. For example,
        // {"a", "", "b"} with "," gives "a,b".
        int index = 0;
        for (String string : stringArray) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }

            if (index != 0) {
                sb.append(concatenator);
            }
            sb.append(string);
            ++index;
        }
        return sb.toString();
    }

    /**
     * Split the <code>string</code> into chunk, which size is <code>maxSize</code>
     *
     * @param string  the string to split
     * @param maxSize max size of each chunk
     * @return the result list of string chunk.
     */
    public static @NonNull
    List<String> split(@NonNull String string, int maxSize) {
        List<String> result = new ArrayList<>();
        // Empty input yields a one-element list holding the input itself. TextUtils.isEmpty also
        // treats null as empty.
        if (TextUtils.isEmpty(string)) {
            result.add(string);
            return result;
        }

        // A non-positive maxSize returns the whole string as one chunk; with 0 the loop below
        // would never advance.
        if (maxSize <= 0) {
            result.add(string);
            return result;
        }

        int start = 0;
        int stringLength = string.length();
        while (start < stringLength) {
            // Only the last chunk can be shorter. For example, "abcdefg" with 3 gives "abc",
            // "def", "g".
            if (stringLength - start > maxSize) {
                result.add(string.substring(start, start + maxSize));
            } else {
                result.add(string.substring(start));
            }
            start += maxSize;
        }
        return result;
    }

    public interface StringCallback {
        void apply(@NonNull String string);
    }

    /**
     * Apply <code>callback</code> to the chunk of <code>string</code> which size is <code>maxSize</code>
     *
     * @param string   the string to split
     * @param maxSize  max size of each chunk
     * @param callback the callback applied to each chunk
     */
    public static void forEachChunk(@NonNull String string, int maxSize, @NonNull StringCallback callback) {
        // Same chunking as split() without building a list. The callback runs at least once, even
        // for an empty string.
        if (TextUtils.isEmpty(string)) {
            callback.apply(string);
            return;
        }

        if (maxSize <= 0) {
            callback.apply(string);
            return;
        }

        int start = 0;
        int stringLength = string.length();
        while (start < stringLength) {
            if (stringLength - start > maxSize) {
                callback.apply(string.substring(start, start + maxSize));
            } else {
                callback.apply(string.substring(start));
            }
            start += maxSize;
        }
    }
}
