/*
 * Keeps one shared main-looper Handler in a static field and routes delayed work and NaiveToast
 * calls through it, so code posted from any thread runs on the main thread; each posting method
 * creates the Handler lazily if init was not called.
 */
package me.ele.im.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import me.ele.naivetoast.NaiveToast;

public final class UI {

    public static Handler HANDLER;

    public static void init() {
        HANDLER = new Handler(Looper.getMainLooper());

    }

    public static Handler getHandler() {
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        return HANDLER;
    }

    /**
     * Runs the runnable on the main thread after a fixed 300 ms delay.
     */
    public static void postDelayFixed(Runnable runnable) {
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        HANDLER.postDelayed(runnable, 300);
    }

    public static void showToast(final Context context,final String msg) {
        if (context == null) {
            return;
        }
        // Any Throwable from creating or posting is swallowed, so callers never see a failure.
        try {
            if (HANDLER == null) {
                HANDLER = new Handler(Looper.getMainLooper());
            }
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Context and msg are captured, so the context stays referenced until this
                    // post runs or clear removes it.
                    NaiveToast.a(context, msg, 1500).h();
                }
            });
        } catch (Throwable e) {
        }
    }

    public static void showToastCenter(final Context context,final String msg) {
        if (context == null) {
            return;
        }
        try {
            if (HANDLER == null) {
                HANDLER = new Handler(Looper.getMainLooper());
            }
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    NaiveToast.a(context, msg, 1500).h();
                }
            });
        } catch (Throwable e) {
        }
    }

    public static void clear(){
        if(HANDLER!=null) {
            // A null token removes every pending post on the shared Handler, including delayed
            // runnables and queued toasts.
            HANDLER.removeCallbacksAndMessages(null);
        }
        if(HANDLER!=null) {
            HANDLER.removeCallbacksAndMessages(null);
        }
    }
    private UI(){}
}
