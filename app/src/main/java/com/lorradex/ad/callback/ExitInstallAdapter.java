/*
 * Adapts an ExitInstallListener to a Function over SparseArray payloads. apply delegates to
 * handleEvent, which wraps the array as a ValueSet and calls onExitInstall only when the int under
 * key -99999987 is 223101. No arguments are read for this callback, and the result is null on
 * every path, including when the listener is null.
 */
package com.lorradex.ad.callback;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.ExitInstallListener;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 2396, 39})
public class ExitInstallAdapter implements Function<SparseArray<Object>,Object> {

    public ExitInstallAdapter(ExitInstallListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(SparseArray<Object> sparseArray) {
        return handleEvent(sparseArray);
    }

    public final ExitInstallListener listener;

    public Object handleEvent(SparseArray<Object> input) {

        if (listener == null) {
            return null;
        }
        ValueSet event = ValueSetBuilder.wrap(input).build();
        switch (event.intValue(-99999987)) {
            case 223101:
                listener.onExitInstall();
                break;
        }
        return null;
    }
}
