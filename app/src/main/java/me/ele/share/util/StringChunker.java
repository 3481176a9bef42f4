/*
 * Cuts a string into consecutive pieces of at most chunkSize characters. split collects the pieces
 * into a list, while forEachChunk hands them one at a time to a ChunkConsumer without building a
 * list. Both methods handle edge cases the same way and yield the same pieces in the same order.
 */
package me.ele.share.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public final class StringChunker {

    @NonNull
    public static List<String> split(@NonNull String text,
                                     int chunkSize) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47037")) {
            return (List<String>) ipc.ipc$dispatch("47037", new Object[]{text, chunkSize});
        }

        List<String> output = new ArrayList<>();
        // Null or empty text gives a one-element list holding that same value, so the result
        // always has at least one element.
        if (TextUtils.isEmpty(text)) {
            output.add(text);
            return output;
        }

        // A size of zero would never advance the loop and a negative size would step backwards, so
        // the whole text is returned as a single chunk.
        if (chunkSize <= 0) {
            output.add(text);
            return output;
        }

        int length = text.length();
        // Every piece except the last has exactly chunkSize characters. For example, length 10
        // with size 4 gives pieces covering 0–3, 4–7 and 8–9.
        for (int i = 0; i < length; i += chunkSize) {
            int remaining = length - i;
            if (remaining > chunkSize) {
                output.add(text.substring(i, i + chunkSize));
            } else {
                output.add(text.substring(i));
            }
        }

        return output;
    }

    /**
     * Follows the same rules as split, but each piece goes to consumer as soon as it is cut, on
     * the calling thread, before this method returns.
     */
    public static void forEachChunk(@NonNull String text, int chunkSize,
                                    @NonNull ChunkConsumer consumer) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47055")) {
            ipc.ipc$dispatch("47055", new Object[]{text, chunkSize, consumer});
            return;
        }

        if (TextUtils.isEmpty(text)) {
            consumer.accept(text);
            return;
        }

        if (chunkSize <= 0) {
            consumer.accept(text);
            return;
        }

        int length = text.length();
        for (int i = 0; i < length; i += chunkSize) {
            int remaining = length - i;
            if (remaining > chunkSize) {
                consumer.accept(text.substring(i, i + chunkSize));
            } else {
                consumer.accept(text.substring(i));
            }
        }
    }

    private StringChunker() {
        //no instance
    }

    public interface ChunkConsumer {
        void accept(@NonNull String chunk);
    }

    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-1918185974);
    }
}
