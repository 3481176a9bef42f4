/*
 * Holds one shared Handler on the main looper for posting work and toasts to the UI thread. Each
 * posting method creates it lazily if init was not called, and clear drops everything still
 * queued.
 */
package me.ele.im.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 一些UI 操作方法
 */
public final class UI {

    private UI() {
    }

    public static Handler HANDLER; // 任务队列

    public static void init() {
        HANDLER = new Handler(Looper.getMainLooper());
    }

    public static Handler getHandler() {
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        return HANDLER;
    }

    public static void postDelayFixed(Runnable runnable) {
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        // The task runs on the main thread 300 ms after posting.
        HANDLER.postDelayed(runnable, 300);
    }

    /**
     * Posting to the main-looper handler lets this be called from any thread; a null context
     * returns without showing anything.
     */
    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void clear() {
        if (HANDLER != null) {
            // A null token removes every pending callback and message, including delayed tasks
            // that have not run yet.
            HANDLER.removeCallbacksAndMessages(null);
        }
        if (HANDLER != null) {
            HANDLER.removeCallbacksAndMessages(null);
        }
    }
}
