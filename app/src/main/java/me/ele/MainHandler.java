package me.ele;

import android.os.Handler;

import me.ele.base.utils.MainHandler2;

/** The main thread's handler under the names some views use; see {@link MainHandler2}. */
public class MainHandler extends MainHandler2 {

    public static final Handler MainHandler = UiHandler;

    protected MainHandler() {
    }
}
