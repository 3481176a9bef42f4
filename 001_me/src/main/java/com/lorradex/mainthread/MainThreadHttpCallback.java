/*
 * Routes the error, loaded, closed and shown callbacks of Listener to the parent on the main
 * thread. Each method compares the current looper with the main looper. On a match it calls the
 * parent synchronously; otherwise it posts a Runnable to the SdkBootstrap main handler, so
 * callbacks fired from worker threads arrive later but in the order they were posted.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.ActionBridge;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.listener.Listener;

import java.util.function.Function;

/**
 * Delivers every callback of {@link Listener} on the main thread.
 */
@VersionInfo(value = {0, 1, 491, 67})
public class MainThreadHttpCallback extends Listener implements MainThreadCallback {
    // Construction time in milliseconds, read back through getCreateTime.
    public long createTime = System.currentTimeMillis();

    public MainThreadHttpCallback(Function<SparseArray<Object>,Object> ipChange) {
        super(ipChange);
    }

    @Override
    public void onError(int code, String message) {
        // The fallback for null is applied before the branch, so the posted Runnable captures text
        // that is already non-null.
        final String errorMessage = message == null ? "未知异常" : message;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, errorMessage);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadHttpCallback.super.onError(code, errorMessage);
            }
        });
    }

    @Override
    public void onLoaded(ActionBridge httpBridge) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onLoaded(httpBridge);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The Runnable captures the same bridge reference that was passed in and holds it
                // until the main thread runs it.
                MainThreadHttpCallback.super.onLoaded(httpBridge);
            }
        });
    }

    @Override
    public void onClosed() {
        // onClosed carries no argument, so the posted Runnable captures nothing but the enclosing
        // instance.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onClosed();
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadHttpCallback.super.onClosed();
            }
        });
    }

    @Override
    public void onShown(ActionBridge httpBridge) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onShown(httpBridge);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadHttpCallback.super.onShown(httpBridge);
            }
        });
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
