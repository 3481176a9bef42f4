// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.ipc): the kernel is not had here.
package com.alibaba.ariver.kernel.ipc;

public interface IpcMessageHandler {

    void handleMessage(IpcMessage ipcMessage);
}
