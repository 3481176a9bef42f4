/*
 * Delivers Android Handler messages to a MessageCallback2 held only through a weak reference, so
 * this handler does not keep the callback reachable. Either constructor stores the callback, and
 * handleMessage later reads it and forwards each non-null message while the callback still exists.
 */
package com.lorradex.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.proxy.ThreadService.MessageCallback2;
import com.lorradex.annotation.VersionInfo;

import java.lang.ref.WeakReference;

/**
 * 弱引用消息回调handler
 */
@VersionInfo(value = {0, 1, 660, 752})
public class WeakHandler extends Handler {

    public WeakReference<MessageCallback2> callback;
    private static transient IpChange $ipChange;

    public WeakHandler(MessageCallback2 callback) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // A null callback leaves the field null, which handleMessage treats as nothing to deliver.
        if (callback != null) {
            this.callback = new WeakReference<MessageCallback2>(callback);
        }
    }

    public WeakHandler(Looper looper, MessageCallback2 callback) {
        super(looper);
        if (callback != null) {
            this.callback = new WeakReference<MessageCallback2>(callback);
        }
    }

    @Override
    public void handleMessage(Message message) {
        IpChange ipChange2 = $ipChange;
        // When support returns true for this id, the call is dispatched through $ipChange and the
        // normal delivery below is skipped.
        if (AndroidInstantRuntime.support(ipChange2, "200640")) {
            ipChange2.ipc$dispatch("200640", new Object[]{this, message});
            return;
        }
        WeakReference<MessageCallback2> reference = this.callback;
        if (reference != null) {
            MessageCallback2 callbackReference = reference.get();
            // After the callback has been garbage-collected, get() returns null and the message is
            // dropped without error.
            if (callbackReference != null && message != null) {
                callbackReference.handleMessage(message);
            }
        }
    }
}
