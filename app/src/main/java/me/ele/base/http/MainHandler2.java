package me.ele.base.http;

import android.os.Handler;
import android.os.Looper;

public class MainHandler2 {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The same handler under the name some callers use.
     */
    public static final Handler mainHandler = MAIN_HANDLER;

    private MainHandler2() {
        // no one to instantiate
    }
}
