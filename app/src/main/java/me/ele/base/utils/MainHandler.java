package me.ele.base.utils;

import android.os.Handler;

/**
 * The main-looper handler of MainHandler2, with the two further names its callers use.
 */
public class MainHandler extends MainHandler2 {
    public static final Handler INSTANCE = UiHandler;
    public static final Handler a = UiHandler;

    private MainHandler() {
    }
}
