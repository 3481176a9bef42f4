package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.function.Function;

/**
 * The app's ad event listener as seen from the SDK side: each event is handed across the function
 * bridge as call 100101, with the event code under key 0 and its data under key 1.
 */
@VersionInfo(value = {0, 1, 2396, 57})
public class AdCallback {
    public final Function<SparseArray<Object>, Object> function;

    public AdCallback(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    // Does nothing when no function was given.
    public void onEvent(int code, Map data) {
        if (function == null) {
            return;
        }
        SparseArray<Object> args = new SparseArray<>(4);
        args.put(-99999987, 100101);
        args.put(-99999985, Void.class);
        args.put(0, code);
        args.put(1, data);
        function.apply(args);
    }
}
