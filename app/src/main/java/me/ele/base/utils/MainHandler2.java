package me.ele.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler on the main looper, under each of the names its callers use, so posted runnables
 * run on the UI thread.
 */
public class MainHandler2 {
    public static final Handler UiHandler = new Handler(Looper.getMainLooper());
    public static final Handler uiHandler = UiHandler;
    public static final Handler UI_HANDLER = UiHandler;
    public static final Handler handler = UiHandler;
    public static final Handler HANDLER = UiHandler;
    public static final Handler mainHandler = UiHandler;
    public static final Handler MAIN_HANDLER = UiHandler;
    public static final Handler MainHandler2 = UiHandler;

    protected MainHandler2() {
    }
}
