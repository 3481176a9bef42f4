/*
 * Holds one shared Handler on the main looper for posting work to the UI thread.
 */
package me.ele.eleadapter.business.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler2 {
    public static final Handler handler;

    static {
        handler = new Handler(Looper.getMainLooper());
    }

    private MainHandler2() {
    }
}
