/*
 * Adapts a TTAdInteractionListener to a Function over SparseArray payloads. apply hands the array
 * to handleEvent, which wraps it as a ValueSet and switches on the int under key -99999987. Code
 * 100101 passes the int at key 0 and the Map at key 1 to onAdEvent. Code -2147483647 returns the
 * string TTAdInteractionListener, and every other path returns null.
 */
package com.lorradex.ad.callback;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 2396, 57})
public class AdInteractionAdapter implements Function<SparseArray<Object>,Object> {


    public AdInteractionAdapter(TTAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(SparseArray<Object> sparseArray) {
        return handleEvent(sparseArray);
    }

    public final TTAdInteractionListener listener;

    public Object handleEvent(SparseArray<Object> input) {

        // With no listener the payload is never read, so even the name query returns null.
        if (listener == null) {
            return null;
        }
        ValueSet event = ValueSetBuilder.wrap(input).build();
        switch (event.intValue(-99999987)) {
            case 100101:
                int event_code = event.intValue(0);
                Map data = event.objectValue(1, Map.class);
                listener.onAdEvent(event_code, data);
                break;
            case -2147483647:
                // Name query: report which listener this adapter wraps
                return "TTAdInteractionListener";

        }
        return null;
    }
}
