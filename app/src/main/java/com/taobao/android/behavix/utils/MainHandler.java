/*
 * Posts run on the main thread through one handler, made when the class loads and shared by every
 * caller.
 */
package com.taobao.android.behavix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler of the main looper.
 */
public class MainHandler extends Handler {

    private static final MainHandler INSTANCE = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        return INSTANCE;
    }
}
