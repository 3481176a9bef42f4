package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * All six callbacks are abstract, and each implementer must define every one of them.
 */
public interface AnalyticsBridge {
    void onEvent();
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onFinish();
}
