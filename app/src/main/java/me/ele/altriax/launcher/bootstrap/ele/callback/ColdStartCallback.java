package me.ele.altriax.launcher.bootstrap.ele.callback;

/**
 * Told once when the app comes to the foreground for the first time after a cold start.
 */
public interface ColdStartCallback {
    void onColdStart();
}
