/*
 * Two string helpers: join concatenates non-empty items with a delimiter, and split and
 * forEachChunk cut a string into fixed-size pieces using the same rule, split collecting them into
 * a list and forEachChunk passing each one to a callback.
 */
package me.ele.orderlist.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils2 {

    private StringUtils2() {}

    public interface ChunkConsumer {
        void apply(@NonNull String chunk);
    }

    /**
     * Returns null only for an empty array; empty or null items are skipped, and index counts
     * appended items so delimiters only go between them, e.g. ["a","","b"] with "," gives "a,b"
     * and all-empty items give "".
     */
    @Nullable
    public static String join(@NonNull String[] strings, @NonNull String delimiter) {
        if (strings.length < 1) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String str : strings) {
            if (!TextUtils.isEmpty(str)) {
                if (index != 0) {
                    sb.append(delimiter);
                }
                sb.append(str);
                ++index;
            }
        }

        return sb.toString();
    }

    /**
     * Always returns at least one element: an empty input or a chunkSize of 0 or less yields a
     * single-element list holding s itself. Otherwise pieces are chunkSize long with a shorter
     * last one, e.g. "abcde" with 2 gives "ab", "cd", "e".
     */
    @NonNull
    public static List<String> split(@NonNull String s, int chunkSize) {
        List<String> ret = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            ret.add(s);
        } else if (chunkSize <= 0) {
            ret.add(s);
        } else {
            int start = 0;
            int strLen = s.length();
            while (start < strLen) {
                if (strLen - start > chunkSize) {
                    ret.add(s.substring(start, start + chunkSize));
                } else {
                    ret.add(s.substring(start));
                }
                start += chunkSize;
            }
        }

        return ret;
    }

    /**
     * Same chunking rule as split without building a list; the consumer is called at least once,
     * receiving s whole when s is empty or chunkSize is 0 or less.
     */
    public static void forEachChunk(@NonNull String s, int chunkSize, @NonNull ChunkConsumer chunkConsumer) {
        if (TextUtils.isEmpty(s)) {
            chunkConsumer.apply(s);
        } else if (chunkSize <= 0) {
            chunkConsumer.apply(s);
        } else {
            int start = 0;
            int strLen = s.length();
            while (start < strLen) {
                if (strLen - start > chunkSize) {
                    chunkConsumer.apply(s.substring(start, start + chunkSize));
                } else {
                    chunkConsumer.apply(s.substring(start));
                }
                start += chunkSize;
            }
        }
    }
}
