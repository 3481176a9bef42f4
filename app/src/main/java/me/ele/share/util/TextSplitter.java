/*
 * Cuts a string into consecutive pieces of at most maxChunkSize characters, either returning them
 * as a list or passing each in order to a ChunkConsumer. LogHelper uses the consumer form so that
 * no log entry exceeds its chunk limit.
 */
package me.ele.share.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class TextSplitter {

    @NonNull
    public static List<String> splitText(@NonNull String text,
                                         int maxChunkSize) {
        final List<String> chunks = new ArrayList<>();

        // Empty input comes back as a single element, the input itself, so callers always get at
        // least one chunk.
        if (TextUtils.isEmpty(text)) {
            chunks.add(text);
            return chunks;
        }

        // A zero or negative size means no splitting: the whole text becomes the only chunk.
        if (maxChunkSize <= 0) {
            chunks.add(text);
            return chunks;
        }

        final int size = text.length();
        // Example: length 10 with size 4 gives i = 0, 4 and 8, producing characters 0–4, 4–8 and
        // 8–10.
        for (int i = 0; i < size; i += maxChunkSize) {
            // When the remainder equals maxChunkSize exactly, the else branch takes the rest, so
            // no empty chunk is produced.
            if (size - i > maxChunkSize) {
                chunks.add(text.substring(i, (i + maxChunkSize)));
            } else {
                chunks.add(text.substring(i));
            }
        }
        return chunks;
    }

    /**
     * Follows the same rules as splitText, including one call for empty text or a non-positive
     * size, but passes chunks to the consumer as they are cut instead of building a list.
     */
    public static void splitTextInto(@NonNull String text,
                                     int maxChunkSize,
                                     @NonNull ChunkConsumer consumer) {
        if (TextUtils.isEmpty(text)) {
            consumer.accept(text);
            return;
        }

        if (maxChunkSize <= 0) {
            consumer.accept(text);
            return;
        }

        final int size = text.length();
        for (int i = 0; i < size; i += maxChunkSize) {
            if (size - i > maxChunkSize) {
                consumer.accept(text.substring(i, (i + maxChunkSize)));
            } else {
                consumer.accept(text.substring(i));
            }
        }
    }

    /**
     * Receives each chunk in order, once per chunk, on the calling thread.
     */
    public interface ChunkConsumer {

        void accept(@NonNull String chunk);
    }

    private TextSplitter() {
    }
}
