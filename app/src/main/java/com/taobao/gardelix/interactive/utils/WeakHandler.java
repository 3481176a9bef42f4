/*
 * Main-thread Handler that forwards each message to an IHandler held only weakly, so queued
 * messages don't keep that receiver reachable. Once it is collected, messages are silently
 * dropped.
 */
package com.taobao.gardelix.interactive.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taolive.sdk.model.IHandler;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    private WeakReference<IHandler> mHandler = null;

    public WeakHandler(IHandler iHandler) {
        // Binding to the main looper means messages are handled on the UI thread.
        super(Looper.getMainLooper());
        mHandler = new WeakReference<IHandler>(iHandler);
    }

    public void handleMessage(Message msg) {
        if (null != mHandler) {
            IHandler iHandler = mHandler.get();
            if (null != iHandler) {
                iHandler.handleMessage(msg);
            }
        }
    }
}
