/*
 * Adapts DownloadStatusController to one Function callback: each interface method packs its call
 * into a SparseArray, passes it to the callback and ignores the returned value.
 */
package com.lorradex.adbridge;

import android.util.SparseArray;

import com.lorradex.meta.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.DownloadStatusController;

import java.util.function.Function;

@VersionInfo(version = {0, 1, 1578, 21})
public class DownloadStatusControllerImpl implements DownloadStatusController {
    public DownloadStatusControllerImpl(Function<SparseArray<Object>,Object> callback) {
        // A null callback becomes ValueSetBuilder.defaultValueFunction, so the methods below apply
        // it without null checks.
        this.callback = callback == null ? ValueSetBuilder.defaultValueFunction : callback;
    }
    public final Function<SparseArray<Object>,Object> callback;

    // Each call is forwarded to the callback as a key/value set: a method id and the expected result type.
    @Override
    public void changeDownloadStatus() {
        // The capacity of 1 is only an initial size; SparseArray grows to hold both entries.
        SparseArray<Object> vs = new SparseArray<>(1);
        vs.put(-99999987, 222101);
        vs.put(-99999985, Void.class);
        callback.apply(vs);
    }

    @Override
    public void cancelDownload() {
        SparseArray<Object> vs = new SparseArray<>(1);
        // Only this id differs from changeDownloadStatus, which lets the callback tell the two
        // calls apart.
        vs.put(-99999987, 222102);
        vs.put(-99999985, Void.class);
        callback.apply(vs);
    }
}
