package me.ele.altriax.launcher.biz.bridge.callback;

import androidx.annotation.NonNull;

import java.util.HashMap;

public interface NotificationBridge {
    /**
     * The only callback here that takes data. Callers must pass a map, even an empty one, never
     * null.
     */
    void onEvent(@NonNull HashMap<String, Object> data);
    void onStart();
    void onStop();
    void onPause();
    void onResume();
}
