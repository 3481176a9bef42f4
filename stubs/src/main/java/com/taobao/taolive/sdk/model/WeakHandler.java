// Stand-in for the live SDK's weak handler (com.taobao.taolive.sdk.model.WeakHandler).
package com.taobao.taolive.sdk.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that passes its messages to an IHandler it holds weakly, so that a pending message
 * does not keep a closed room alive. Messages for a collected IHandler are dropped.
 */
public class WeakHandler extends Handler {
    private final WeakReference<IHandler> mHandler;

    public WeakHandler(IHandler handler) {
        this(Looper.getMainLooper(), handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mHandler.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
