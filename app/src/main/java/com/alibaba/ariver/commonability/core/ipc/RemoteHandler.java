/*
 * Base handler taking an IpcMessage; subclasses override handleMessage to act on it.
 */
package com.alibaba.ariver.commonability.core.ipc;

import com.alibaba.ariver.kernel.ipc.IpcMessage;

public class RemoteHandler {

    public void handleMessage(IpcMessage ipcMessage) { }
}
