/*
 * Runs posted tasks on a single background thread named ele-looper, which is started lazily. The
 * thread and a Handler bound to its looper are created on the first post, postDelayed or
 * getHandler call and are then reused. The remove methods do nothing until a handler exists.
 */
package me.ele.base.looper;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;

/**
 * 后台线程任务
 */

public class BackgroundHandler {

    private static HandlerThread thread;
    private static Handler handler;

    public static void startThread() {
        if (null == thread) {
            thread = HandlerThreadFactory.handlerThread("ele-looper");
            thread.start();
        }
    }

    public static void post(@NonNull Runnable runnable) {
        // A null runnable is ignored, in spite of the NonNull annotation.
        if (runnable == null) return;
        ensureHandler();
        handler.post(runnable);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        ensureHandler();
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(@NonNull Runnable runnable) {
        if (null != handler) {
            handler.removeCallbacks(runnable);
        }
    }

    public static void removeAllCallbacks() {
        if (null != handler) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static void ensureHandler() {
        try {
            startThread();
            if (null == handler) handler = new Handler(thread.getLooper());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static Handler getHandler() {
        ensureHandler();
        return handler;
    }
}
