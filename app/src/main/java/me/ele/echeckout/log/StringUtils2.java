package me.ele.echeckout.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils2 {
    private StringUtils2() {
    }

    /**
     * Join an array of {@link String}s into a single {@link String} by separator,
     * skipping empty entries.
     *
     * @param strings   strings want to be joined
     * @param separator separator that should be inserted between each two strings
     * @return a {@link String} object concat by the separator
     * which still kept the order of input strings;
     * return null if <code>strings</code> is empty
     */
    @Nullable
    public static String join(@NonNull String[] strings, @NonNull String separator) {
        if (strings.length < 1) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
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

    /**
     * Split a string into chunks.
     *
     * @param string    the string to be splitted
     * @param chunkSize the size of each chunks, char-based
     * @return chunks that splited from {@code string}
     */
    @NonNull
    public static List<String> split(@NonNull String string, int chunkSize) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(string)) {
            list.add(string);
            return list;
        }

        if (chunkSize <= 0) {
            list.add(string);
            return list;
        }

        int stringSize = string.length();
        for (int i = 0, fd = stringSize - i; i < stringSize; i += chunkSize, fd = stringSize - i) {
            if (fd > chunkSize) {
                list.add(string.substring(i, i + chunkSize));
            } else {
                list.add(string.substring(i));
            }
        }
        return list;
    }

    /**
     * Split a string into chunks.
     *
     * @param string    the string to be splitted
     * @param chunkSize the size of each chunks, char-based
     * @param consumer  a consumer able to accept {@link String}
     */
    public static void splitWith(@NonNull String string, int chunkSize, @NonNull ChunkConsumer consumer) {
        if (TextUtils.isEmpty(string)) {
            consumer.apply(string);
            return;
        }

        if (chunkSize <= 0) {
            consumer.apply(string);
            return;
        }

        int stringSize = string.length();
        for (int i = 0, fd = stringSize - i; i < stringSize; i += chunkSize, fd = stringSize - i) {
            if (fd > chunkSize) {
                consumer.apply(string.substring(i, i + chunkSize));
            } else {
                consumer.apply(string.substring(i));
            }
        }
    }

    public interface ChunkConsumer {
        /**
         * Consume a chunk.
         *
         * @param chunk a chunk of a string
         */
        void apply(@NonNull String chunk);
    }

    /**
     * Formats an amount in cents; a negative amount is formatted by its absolute value.
     */
    public static String formatCents(long cents) {
        if (cents < 0) {
            cents = -cents;
            return String.format("", cents / 100, cents % 100);
        } else {
            return String.format("", cents / 100, cents % 100);
        }
    }
}
