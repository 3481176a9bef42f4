package me.ele.base.utils;

import android.os.Handler;

/**
 * The main-looper handler of MainHandler2, with the further name its callers use.
 */
public class UiHandler extends MainHandler2 {
    public static final Handler MAIN = uiHandler;

    private UiHandler() {
    }
}
