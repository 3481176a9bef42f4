/*
 * Runs Runnables on one shared background HandlerThread named "ele-looper". The thread and its
 * Handler are static and created on first need: post, postDelayed and getHandler go through
 * ensureHandler, which starts the thread through startThread and binds the Handler to its looper.
 * The two remove methods act only once a Handler exists. Every method first yields to a
 * replacement when AndroidInstantRuntime supplies one.
 */
package me.ele.base.looper;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;

public class LooperHandler {
    private static transient IpChange $ipChange;
    /**
     * Bound to handlerThread's looper; null until the first call that goes through ensureHandler.
     */
    private static Handler handler;
    private static HandlerThread handlerThread;

    public static void startThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58610")) {
            ipChange.ipc$dispatch("58610", new Object[0]);
            return;
        }
        // The null check keeps this to one thread. The thread is never quit here, so later calls
        // reuse it.
        if (handlerThread == null) {
            handlerThread = HandlerThreadFactory.handlerThread("ele-looper");
            handlerThread.start();
        }
    }

    public static void post(@NonNull Runnable run) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58601")) {
            ipChange.ipc$dispatch("58601", new Object[]{run});
        } else if (run != null) {
            ensureHandler();
            handler.post(run);
        }
    }

    public static void postDelayed(@NonNull Runnable run, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58603")) {
            ipChange.ipc$dispatch("58603", new Object[]{run, new Long(time)});
        } else if (run != null) {
            ensureHandler();
            handler.postDelayed(run, time);
        }
    }

    public static void removeCallbacks(@NonNull Runnable run) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58596")) {
            ipChange.ipc$dispatch("58596", new Object[]{run});
        } else if (handler != null) {
            handler.removeCallbacks(run);
        }
    }

    public static void removeAllCallbacks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58600")) {
            ipChange.ipc$dispatch("58600", new Object[0]);
        } else if (handler != null) {
            // Passing null as the token clears every pending callback and message on this handler,
            // delayed ones included.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static void ensureHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58612")) {
            ipChange.ipc$dispatch("58612", new Object[0]);
            return;
        }
        // Any failure while starting the thread or creating the Handler is printed and swallowed,
        // which leaves handler null, so getHandler can return null.
        try {
            startThread();
            if (handler == null) {
                handler = new Handler(handlerThread.getLooper());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58608")) {
            return (Handler) ipChange.ipc$dispatch("58608", new Object[0]);
        }
        ensureHandler();
        return handler;
    }
}
