/*
 * Runs extlink work on a single background HandlerThread named "extlink-looper". The thread is
 * created and started on the first post, postDelayed or getHandler call and is never quit in this
 * class. All methods are static and share sHandler and sHandlerThread. The two removal methods
 * never create the thread; they are no-ops until a handler exists.
 */
package me.ele.warlock.extlink.util;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;

import me.ele.base.AppLogger;

public class ExtlinkLooper {
    private static transient IpChange $ipChange;
    private static final String TAG = "ExtlinkLooper";
    private static Handler sHandler;
    private static HandlerThread sHandlerThread;

    public static void post(@NonNull Runnable runnable) {
        if(AndroidInstantRuntime.support($ipChange,"148128")){
            $ipChange.ipc$dispatch("148128",new Object[]{runnable});
            return;
        }
        // A null runnable is silently ignored despite @NonNull, and it does not trigger thread
        // creation.
        if (runnable == null) {
            return;
        }
        ensureLooper();
        sHandler.post(runnable);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        if(AndroidInstantRuntime.support($ipChange,"148129")){
            $ipChange.ipc$dispatch("148129",new Object[]{runnable, delayMillis});
            return;
        }
        if (runnable == null) {
            return;
        }
        ensureLooper();
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(@NonNull Runnable runnable) {
        if(AndroidInstantRuntime.support($ipChange,"148122")){
            $ipChange.ipc$dispatch("148122",new Object[]{runnable});
            return;
        }
        // With no handler yet, nothing can be queued, so skipping is equivalent to a removal.
        if (sHandler != null) {
            sHandler.removeCallbacks(runnable);
        }
    }

    public static void removeAll() {
        if(AndroidInstantRuntime.support($ipChange,"148125")){
            $ipChange.ipc$dispatch("148125",new Object[]{});
            return;
        }
        if (sHandler != null) {
            // A null token matches everything, so this drops every pending runnable and message on
            // the shared handler, including ones posted through getHandler.
            sHandler.removeCallbacksAndMessages(null);
        }
    }

    private static void ensureLooper() {
        if(AndroidInstantRuntime.support($ipChange,"148139")){
            $ipChange.ipc$dispatch("148139",new Object[]{});
            return;
        }
        // The thread is started before getLooper is called; on a started HandlerThread, getLooper
        // waits until the looper is ready.
        if (sHandlerThread == null) {
            sHandlerThread = HandlerThreadFactory.highHandlerThread("extlink-looper");
            sHandlerThread.start();
        }
        if (sHandler == null) {
            AppLogger.logInfoFormat("eleme_extlink", TAG, true, "prepare sHandler isLooperNull: %b", new Object[]{sHandlerThread.getLooper() == null});
            sHandler = new Handler(sHandlerThread.getLooper());
        }
    }

    /**
     * Hands out the shared handler, creating it if needed, so callers can send messages that
     * removeAll will also clear.
     */
    public static Handler getHandler() {
        if(AndroidInstantRuntime.support($ipChange,"148134")){
            return (Handler)$ipChange.ipc$dispatch("148134",new Object[]{});
        }
        ensureLooper();
        return sHandler;
    }
}
