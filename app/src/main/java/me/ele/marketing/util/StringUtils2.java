/*
 * Joins non-empty tokens with a delimiter, and cuts strings into fixed-length chunks either as a
 * list or by passing each chunk to a callback.
 */
package me.ele.marketing.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils2 {
    private StringUtils2() {
    }

    /**
     * An empty array returns null, but an array whose tokens are all null or empty returns "". For
     * example, {"a","","b"} with "," gives "a,b".
     */
    @Nullable
    public static String join(@NonNull String[] tokens, @NonNull String delimiter) {
        if (tokens.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (String token : tokens) {
            if (TextUtils.isEmpty(token)) {
                continue;
            }
            if (!firstTime) {
                sb.append(delimiter);
            }
            sb.append(token);
            firstTime = false;
        }
        return sb.toString();
    }

    @NonNull
    public static List<String> split(@NonNull String str, int delimiter) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            result.add(str);
            return result;
        }
        if (delimiter <= 0) {
            result.add(str);
            return result;
        }
        int totalLength = str.length();
        for (int i = 0; i < totalLength; i += delimiter) {
            if ((totalLength - i) > delimiter) {
                result.add(str.substring(i, i + delimiter));
            } else {
                result.add(str.substring(i));
            }
        }
        return result;
    }

    /**
     * Chunks the same way as split without building a list. The callback runs once per chunk in
     * order, or once with str itself when str is empty or the length is not positive.
     */
    public static void splitEach(@NonNull String str, int delimiter, @NonNull ChunkCallback callback) {
        if (TextUtils.isEmpty(str)) {
            callback.apply(str);
            return;
        }
        if (delimiter <= 0) {
            callback.apply(str);
            return;
        }
        int totalLength = str.length();
        for (int i = 0; i < totalLength; i += delimiter) {
            if ((totalLength - i) > delimiter) {
                callback.apply(str.substring(i, i + delimiter));
            } else {
                callback.apply(str.substring(i));
            }
        }
    }

    public interface ChunkCallback {
        void apply(@NonNull String chunk);
    }
}
