package me.ele.base.http;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** The same handler under the name some callers use. */
    public static final Handler INSTANCE = MAIN_HANDLER;

    private MainHandler() {
    }
}
