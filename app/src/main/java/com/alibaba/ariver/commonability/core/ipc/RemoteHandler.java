package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

public class RemoteHandler {

    /** The request's parameters (the data of the message being handled). */
    protected Bundle mParams;

    private Message mRequest;

    public void handleMessage(IpcMessage ipcMessage) {
        mRequest = ipcMessage == null ? null : ipcMessage.bizMsg;
        mParams = mRequest == null ? null : mRequest.getData();
    }

    /** Answers the request being handled through its reply messenger. */
    protected void replay(Bundle result) {
        if (mRequest == null || mRequest.replyTo == null) {
            return;
        }
        Message reply = Message.obtain();
        reply.setData(result);
        try {
            mRequest.replyTo.send(reply);
        } catch (RemoteException e) {
            RVLogger.e("RemoteHandler", e);
        }
    }
}
