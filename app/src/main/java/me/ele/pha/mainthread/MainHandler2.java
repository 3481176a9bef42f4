/*
 * Holds one shared Handler bound to the main looper; the class itself cannot be instantiated.
 */
package me.ele.pha.mainthread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler2 {
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainHandler2() {
    }
}
