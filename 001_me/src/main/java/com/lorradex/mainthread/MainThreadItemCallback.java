/*
 * Delivers FeedAdListener's onError and onLoaded on the main thread. It calls the parent directly
 * when the caller is already on the main looper, and otherwise posts a Runnable to the
 * SdkBootstrap main handler.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.ActivityBridge;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.listener.FeedAdListener;

import java.util.List;
import java.util.function.Function;

/**
 * Delivers every callback of {@link FeedAdListener} on the main thread.
 */
@VersionInfo(value = {0, 1, 491, 91})
public class MainThreadItemCallback extends FeedAdListener implements MainThreadCallback {
    // Set from System.currentTimeMillis when the object is constructed; getCreateTime returns it.
    public long createTime = System.currentTimeMillis();

    public MainThreadItemCallback(Function<SparseArray<Object>,Object> ipChange) {
        super(ipChange);
    }

    @Override
    public void onError(int code, String message) {
        // A null message is swapped for a fixed fallback text first, so either path gives the
        // parent a non-null string.
        final String errorMessage = message == null ? "未知异常" : message;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, errorMessage);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadItemCallback.super.onError(code, errorMessage);
            }
        });
    }

    @Override
    public void onLoaded(List<ActivityBridge> list) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onLoaded(list);
            return;
        }
        // A background caller does not wait: the parent's onLoaded runs later on the main thread,
        // after earlier posts to that handler.
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadItemCallback.super.onLoaded(list);
            }
        });
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
