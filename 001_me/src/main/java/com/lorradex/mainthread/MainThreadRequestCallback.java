/*
 * Moves the error, loaded, closed and shown callbacks of AdListener onto the main thread before
 * the parent handles them. Every override repeats one pattern: compare Looper.myLooper with the
 * main looper, call the parent at once on a match, and otherwise post a Runnable to the
 * SdkBootstrap main handler. Calls from worker threads therefore return immediately and reach the
 * parent later, in posting order.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.LoadMessage;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.listener.AdListener;

import java.util.function.Function;

/**
 * Delivers every callback of {@link AdListener} on the main thread.
 */
@VersionInfo(value = {0, 1, 491, 257})
public class MainThreadRequestCallback extends AdListener implements MainThreadCallback {
    // Wall-clock milliseconds at construction, reported by getCreateTime.
    public long createTime = System.currentTimeMillis();

    public MainThreadRequestCallback(Function<SparseArray<Object>,Object> ipChange) {
        super(ipChange);
    }

    @Override
    public void onError(int code, String message) {
        // Null is replaced by a fixed fallback text ahead of the thread check, so the parent gets
        // a non-null message on both paths.
        final String errorMessage = message == null ? "未知异常" : message;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, errorMessage);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadRequestCallback.super.onError(code, errorMessage);
            }
        });
    }

    @Override
    public void onLoaded(LoadMessage loadMessage) {
        // The early return keeps a main-thread call from also being posted, which would deliver
        // onLoaded twice.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onLoaded(loadMessage);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadRequestCallback.super.onLoaded(loadMessage);
            }
        });
    }

    @Override
    public void onClosed() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onClosed();
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadRequestCallback.super.onClosed();
            }
        });
    }

    @Override
    public void onShown(LoadMessage loadMessage) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onShown(loadMessage);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadRequestCallback.super.onShown(loadMessage);
            }
        });
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
