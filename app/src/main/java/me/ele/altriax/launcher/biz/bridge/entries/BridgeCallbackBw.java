/*
 * Declares applyParams, which receives a non-null HashMap of string keys to arbitrary values, plus
 * error, start, stop and onEventAw callbacks.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

import androidx.annotation.NonNull;

import java.util.HashMap;

public interface BridgeCallbackBw {
    void applyParams(@NonNull HashMap<String, Object> hashMap);

    void handleError();

    void handleStart();

    void handleStop();

    void onEventAw();
}
