/*
 * Puts the loaded, shown and both status-changed callbacks of BaseListener on the main thread
 * before the parent sees them; it overrides no error callback. onLoaded tests the thread with
 * MainThreadChecker and hands off through ThreadUtils2.runOnMainThread. The other three compare
 * loopers and post to the SdkBootstrap main handler.
 */
package com.lorradex.mainthread;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.StatusRouter;
import com.lorradex.bridge5.ViewBridge;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.listener.BaseListener;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.util.MainThreadChecker;

import java.util.function.Function;

/**
 * Delivers every callback of {@link BaseListener} on the main thread.
 */
@VersionInfo(value = {0, 1, 491, 23})
public class MainThreadResponseCallback extends BaseListener implements MainThreadCallback {
    // Construction time in milliseconds, returned by getCreateTime.
    public long createTime = System.currentTimeMillis();

    public MainThreadResponseCallback(Function<SparseArray<Object>,Object> ipChange) {
        super(ipChange);
    }

    @Override
    public void onLoaded(ViewBridge viewBridge) {
        // This check and handoff go through MainThreadChecker and ThreadUtils2, so a change to the
        // looper-and-handler pattern below does not reach onLoaded.
        if (MainThreadChecker.isMainThread()) {
            super.onLoaded(viewBridge);
        } else {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MainThreadResponseCallback.super.onLoaded(viewBridge);
                }
            });
        }
    }

    @Override
    public void onStatusChanged(StatusRouter responseBridge) {
        // From a worker thread the call returns at once, and the parent runs later on the main
        // thread, after anything already posted to that handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onStatusChanged(responseBridge);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadResponseCallback.super.onStatusChanged(responseBridge);
            }
        });
    }

    @Override
    public void onShown(ViewBridge viewBridge) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onShown(viewBridge);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadResponseCallback.super.onShown(viewBridge);
            }
        });
    }

    // Both arguments are captured together in one Runnable, so the parent receives the pair
    // unchanged in a single call.
    @Override
    public void onStatusChanged(ViewBridge viewBridge, StatusRouter responseBridge) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.onStatusChanged(viewBridge, responseBridge);
            return;
        }
        SdkBootstrap.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MainThreadResponseCallback.super.onStatusChanged(viewBridge, responseBridge);
            }
        });
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
