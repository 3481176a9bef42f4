/*
 * Receives replies and hands each one to the RemoteCallback registered under its remote_token in
 * RVRemoteContext.INSTANCE.remoteCallbackMap.
 */
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVClientMsgHandler implements IpcMessageHandler {
    public static final RVClientMsgHandler INSTANCE = new RVClientMsgHandler();
    private static transient IpChange $ipChange;

    private RVClientMsgHandler() {
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254160")) {
            ipChange.ipc$dispatch("254160", new Object[]{this, ipcMessage});
            return;
        }
        RVLogger.d("RVRemoteUtils", "RVClientMsgHandler handleMessage");
        try {
            Bundle bizMsg = ipcMessage.bizMsg.getData();
            long token = bizMsg.getLong("remote_token");
            // Removing the entry means each callback runs for at most one reply; a token with no
            // entry, including 0 when remote_token is absent, is dropped.
            RemoteCallback callback = (RemoteCallback) RVRemoteContext.INSTANCE.remoteCallbackMap.remove(Long.valueOf(token));
            if (callback != null) {
                callback.callback(bizMsg);
            }
        } catch (Throwable throwable) {
            // Any failure, such as a missing bizMsg, is only logged.
            RVLogger.e("RVRemoteUtils", throwable);
        }
    }
}
