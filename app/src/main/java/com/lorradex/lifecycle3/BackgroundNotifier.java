/*
 * Turns foreground and background events into a single-entry SparseArray under key -99999987,
 * holding 1 for foreground and 0 for background. Each event gets a fresh array, the callback's
 * return value is ignored, and a null callback makes both events no-ops.
 */
package com.lorradex.lifecycle3;

import android.util.SparseArray;

import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 2170, 57})
public class BackgroundNotifier implements ActivityTracker.ActivityStateListener {
    public Function<SparseArray<Object>, Object> callback;

    public BackgroundNotifier(Function<SparseArray<Object>, Object> callback) {
        this.callback = callback;
    }

    @Override
    public void onBackground() {
        SparseArray<Object> data = new SparseArray<>();
        data.put(-99999987, 0);
        if (callback != null) {
            callback.apply(data);
        }
    }

    @Override
    public void onForeground() {
		SparseArray<Object> data = new SparseArray<>();
        data.put(-99999987, 1);
        if (callback != null) {
            callback.apply(data);
        }
    }

}
