package me.ele.base.http;

import android.os.Handler;

/**
 * MainHandler's main-looper handler under the names its callers use.
 */
public final class MainHandlerHolder {
    public static final Handler MainThreadHandler = MainHandler.MAIN_HANDLER;
    public static final Handler handler = MainHandler.MAIN_HANDLER;
    public static final Handler mainHandler = MainHandler.MAIN_HANDLER;

    private MainHandlerHolder() {
    }
}
