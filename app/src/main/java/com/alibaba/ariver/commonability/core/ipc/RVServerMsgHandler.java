/*
 * Serves cross-process requests for the common-ability tag: init registers the singleton with
 * ServerMsgReceiver, and each message names a RemoteHandler class that is loaded, instantiated and
 * given the message.
 */
package com.alibaba.ariver.commonability.core.ipc;

import com.alibaba.ariver.app.ipc.ServerMsgReceiver;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVServerMsgHandler implements IpcMessageHandler {
    public static final RVServerMsgHandler INSTANCE = new RVServerMsgHandler();
    private static transient IpChange $ipChange;
    protected boolean mInitialized;

    private RVServerMsgHandler() {
    }

    /**
     * Registers only on the first call; later calls do nothing.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254189")) {
            ipChange.ipc$dispatch("254189", new Object[]{this});
        } else if (!this.mInitialized) {
            this.mInitialized = true;
            ServerMsgReceiver.getInstance().registerBizHandler("common-ability", INSTANCE);
        }
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254159")) {
            ipChange.ipc$dispatch("254159", new Object[]{this, ipcMessage});
            return;
        }
        RVLogger.d("RVRemoteUtils", "RVServerMsgHandler handleMessage");
        try {
            String handlerClass = ipcMessage.bizMsg.getData().getString("remote_handler");
            // Loads without running static initializers until the class is instantiated below.
            Class<?> clazz = Class.forName(handlerClass, false, RVServerMsgHandler.class.getClassLoader());
            // Classes that do not implement RemoteHandler are skipped without a log.
            if (RemoteHandler.class.isAssignableFrom(clazz)) {
                // A new handler is built for every message, so it needs a public no-argument
                // constructor and its instance fields do not carry between messages.
                Object handler = clazz.newInstance();
                ((RemoteHandler) handler).handleMessage(ipcMessage);
            }
        } catch (Throwable throwable) {
            // Lookup, instantiation or handler failures are logged and not passed back to the
            // sender.
            RVLogger.e("RVRemoteUtils", throwable);
        }
    }
}
