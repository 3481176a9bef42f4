/*
 * Handles IPC messages sent to a client process. The only code acted on is 201, which releases the
 * process's app nodes and client service through ProcessResourceManager and then kills this
 * process; other codes are ignored.
 */
package com.alibaba.triver.ipc.remote;

import android.os.Bundle;
import android.os.Message;
import android.os.Process;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.triver.ipc.ProcessResourceManager;

public class ClientIpcCommonHandler implements IpcMessageHandler {
    private final Bundle EMPTY = new Bundle();

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        Message msg = ipcMessage.bizMsg;
        Bundle b = msg.getData() == null ? EMPTY : msg.getData();
        switch (msg.what) {
            case 201:
                // release app nodes and the client service, then kill this process
                ProcessResourceManager.clean();
                // Cleaning comes first so the apps can exit before the kill; nothing after
                // killProcess runs in this process.
                Process.killProcess(ProcessUtils.getPid());
                break;
        }
    }
}
