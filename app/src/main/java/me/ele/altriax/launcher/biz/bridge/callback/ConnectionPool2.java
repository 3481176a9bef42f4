package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * All six callbacks are abstract. This is the widest interface here besides AnalyticsBridge.
 */
public interface ConnectionPool2 {
    void onEvent();
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onFinish();
}
