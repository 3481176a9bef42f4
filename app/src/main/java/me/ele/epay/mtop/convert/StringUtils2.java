/*
 * Joins strings while skipping empty entries, and cuts a string into fixed-length chunks, either
 * collected into a list or streamed to a callback. split and forEachChunk apply the same chunking
 * rules.
 */
package me.ele.epay.mtop.convert;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils2 {

    private StringUtils2() {

    }

    @Nullable
    public static String join(@NonNull String[] strings, @NonNull String separator) {
        // Only an empty array gives null; an array holding just null or empty entries, such as
        // {"", null}, gives "".
        if (strings.length < 1) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        // count tracks the parts appended, so the separator goes only between kept parts: {"a",
        // "", "b"} with "," gives "a,b".
        int count = 0;

        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }

            if (count != 0) {
                builder.append(separator);
            }

            builder.append(string);
            count++;
        }

        return builder.toString();
    }

    @NonNull
    public static List<String> split(@NonNull String source, int size) {
        List<String> list = new ArrayList<>();

        // TextUtils.isEmpty also catches null, so a null or empty source comes back as a
        // single-element list holding that value.
        if (TextUtils.isEmpty(source)) {
            list.add(source);
            return list;
        }

        // A zero or negative size would make the loop below never advance, so the whole source is
        // returned as one chunk.
        if (size <= 0) {
            list.add(source);
            return list;
        }

        int length = source.length();

        for (int start = 0; start < length; start += size) {
            // Only the last chunk may be shorter: "abcdefg" with size 3 gives "abc", "def", "g",
            // and a length that divides evenly gives all full chunks.
            if (length - start > size) {
                list.add(source.substring(start, start + size));
            } else {
                list.add(source.substring(start));
            }
        }

        return list;
    }

    public static void forEachChunk(@NonNull String source, int size, @NonNull ChunkConsumer consumer) {
        if (TextUtils.isEmpty(source)) {
            consumer.apply(source);
            return;
        }

        if (size <= 0) {
            consumer.apply(source);
            return;
        }

        int length = source.length();

        for (int start = 0; start < length; start += size) {
            if (length - start > size) {
                consumer.apply(source.substring(start, start + size));
            } else {
                consumer.apply(source.substring(start));
            }
        }
    }

    public interface ChunkConsumer {
        void apply(@NonNull String chunk);
    }
}
