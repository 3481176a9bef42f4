/*
 * Hands the error and loaded callbacks of ResultListener to the parent implementation on the main
 * thread. It calls the parent directly when the caller is already on the main looper, and
 * otherwise posts a Runnable to the SdkBootstrap main handler.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.ViewActionBridge;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.listener.ResultListener;

import java.util.List;
import java.util.function.Function;

/**
 * Delivers every callback of {@link ResultListener} on the main thread.
 */
@VersionInfo(value = {0, 1, 491, 218})
public class MainThreadBatchCallback extends ResultListener implements MainThreadCallback {
    // Wall-clock time in milliseconds, taken when the object is built; getCreateTime returns it.
    public long createTime = System.currentTimeMillis();

    public MainThreadBatchCallback(Function<SparseArray<Object>,Object> ipChange) {
        super(ipChange);
    }

    @Override
    public void onError(int code, String message) {
        // Null is replaced before the thread check, so both paths pass the parent a non-null
        // message.
        final String errorMessage = message == null ? "未知异常" : message;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onError(code, errorMessage);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadBatchCallback.super.onError(code, errorMessage);
            }
        });
    }

    @Override
    public void onLoaded(List<ViewActionBridge> bridges) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onLoaded(bridges);
            return;
        }
        // A background caller returns at once, and the parent runs later on the main thread in the
        // order the calls were posted.
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadBatchCallback.super.onLoaded(bridges);
            }
        });
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
