package com.taobao.android.weex_framework.bridge;

/**
 * The thread a native method runs on when script calls it: the UI thread, the script thread, or
 * the thread that made the call.
 */
public enum MUSThreadStrategy {
    UI,
    JS,
    CURRENT
}
