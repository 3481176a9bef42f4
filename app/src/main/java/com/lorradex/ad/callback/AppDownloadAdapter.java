/*
 * Adapts a TTAppDownloadListener to a Function over SparseArray payloads, with apply delegating to
 * handleEvent. Each payload is wrapped as a ValueSet, and the int under key -99999987 picks one of
 * six download callbacks. Their arguments are read from keys 0 upward in parameter order. Unknown
 * codes are ignored, and every path returns null.
 */
package com.lorradex.ad.callback;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 2396, 23})
public class AppDownloadAdapter implements Function<SparseArray<Object>, Object> {

    public final TTAppDownloadListener listener;

    public AppDownloadAdapter(TTAppDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(SparseArray<Object> sparseArray) {
        return handleEvent(sparseArray);
    }

    /**
     * Forwards download state events to the wrapped listener.
     */
    public Object handleEvent(SparseArray<Object> input) {
        // A null listener short-circuits before the payload is wrapped, so no callback is reached.
        if (listener == null) {
            return null;
        }
        ValueSet event = ValueSetBuilder.wrap(input).build();
        switch (event.intValue(-99999987)) {
            case 221101:
                listener.onIdle();
                break;
            case 221102:

                // Keys 0 and 1 are read as longs and keys 2 and 3 as strings; the paused and
                // failed cases below use the same layout.
                listener.onDownloadActive(event.longValue(0), event.longValue(1), event.stringValue(2), event.stringValue(3));
                break;
            case 221103:

                listener.onDownloadPaused(event.longValue(0), event.longValue(1), event.stringValue(2), event.stringValue(3));
                break;
            case 221104:

                listener.onDownloadFailed(event.longValue(0), event.longValue(1), event.stringValue(2), event.stringValue(3));
                break;
            case 221105:

                // This callback takes only one long, so key 1 holds a string here rather than a
                // second long.
                listener.onDownloadFinished(event.longValue(0), event.stringValue(1), event.stringValue(2));
                break;
            case 221106:

                listener.onInstalled(event.stringValue(0), event.stringValue(1));
                break;
        }
        return null;
    }

}
