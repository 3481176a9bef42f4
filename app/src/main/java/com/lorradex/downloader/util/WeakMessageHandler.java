/*
 * Forwards messages handled on the given Looper to a callback held only weakly, so this handler
 * does not keep the callback alive.
 */
package com.lorradex.downloader.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

/**
 * 消息转发
 */
@com.lorradex.annotation.VersionInfo(value = {0, 1, 25, 101})
public class WeakMessageHandler extends Handler {
    private static transient IpChange $ipChange;
    public WeakReference<MessageCallback2> callbackRef;

    public WeakMessageHandler(Looper looper, MessageCallback2 messageCallback) {
        super(looper);
        callbackRef = new WeakReference(messageCallback);
    }

    @Override
    public void handleMessage(Message message) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"204833")){change.ipc$dispatch("204833",new Object[]{this,message});return;}
        MessageCallback2 messageCallback;
        // onMessage runs on the constructor's Looper thread; once the callback has been garbage
        // collected, or the message is null, the message is ignored.
        if ((messageCallback = (MessageCallback2) this.callbackRef.get()) != null && message != null) {
            messageCallback.onMessage(message);
        }

    }

    /**
     * 自定义callback
     */
    public interface MessageCallback2 {
        void onMessage(Message message);
    }
}
