/*
 * Runs Runnables on the main thread through one lazily created main-looper Handler, either inline
 * when the caller is already on that thread or by posting to its queue.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * 主线程工具类
 */
@SuppressWarnings("WeakerAccess")
public final class UiThreadUtils {
    /**
     * The holder class is loaded, and the Handler built, only when a method first reaches it.
     */
    private static final class HandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());
    }

    private UiThreadUtils() {
    }

    public static void run(@NonNull Runnable r) {
        // Compares threads rather than loopers; on the main thread the Runnable finishes before
        // run returns, otherwise it is only queued.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            r.run();
        } else {
            HandlerHolder.handler.post(r);
        }
    }

    public static void post(@NonNull Runnable r) {
        HandlerHolder.handler.post(r);
    }

    public static void postDelayed(@NonNull Runnable r, long delayMillis) {
        HandlerHolder.handler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(@NonNull Runnable r) {
        HandlerHolder.handler.removeCallbacks(r);
    }

}
