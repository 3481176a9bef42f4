/*
 * Joins string segments while skipping empty ones, and splits text into fixed-size chunks, either
 * collected into a list or handed one at a time to a StringConsumer. Both splitting methods share
 * the same rules for empty text and non-positive sizes.
 */
package me.ele.epay.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils2 {
    private StringUtils2() {
    }

    @Nullable
    public static String join(@NonNull String[] segments, @NonNull String delimiter) {
        // An empty array yields null, but an array whose segments are all empty yields an empty
        // string.
        if (segments.length < 1) return null;

        final StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String s : segments) {
            if (TextUtils.isEmpty(s)) continue;

            // count tracks only appended segments, so delimiters fall between them: {"a", "", "b"}
            // with "," gives "a,b".
            if (count != 0) {
                sb.append(delimiter);
            }
            sb.append(s);

            count++;
        }

        return sb.toString();
    }

    @NonNull
    public static List<String> splitIntoChunks(@NonNull String text, final int chunkSize) {
        final List<String> result = new ArrayList<>();

        // Empty text, like a non-positive size below, gives one element holding the text unchanged
        // rather than an empty list.
        if (TextUtils.isEmpty(text)) {
            result.add(text);
            return result;
        }

        if (chunkSize <= 0) {
            result.add(text);
            return result;
        }

        final int total = text.length();
        // The last chunk takes whatever is left: "abcde" with size 2 yields "ab", "cd", "e".
        for (int start = 0; start < total; start += chunkSize) {
            if (total - start > chunkSize) {
                result.add(text.substring(start, start + chunkSize));
            } else {
                result.add(text.substring(start));
            }
        }

        return result;
    }

    public static void forEachChunk(@NonNull String text, final int chunkSize, @NonNull StringConsumer consumer) {
        if (TextUtils.isEmpty(text)) {
            consumer.apply(text);
            return;
        }

        if (chunkSize <= 0) {
            consumer.apply(text);
            return;
        }

        final int total = text.length();
        for (int start = 0; start < total; start += chunkSize) {
            if (total - start > chunkSize) {
                consumer.apply(text.substring(start, start + chunkSize));
            } else {
                consumer.apply(text.substring(start));
            }
        }
    }

    public interface StringConsumer {
        void apply(@NonNull String s);
    }
}
