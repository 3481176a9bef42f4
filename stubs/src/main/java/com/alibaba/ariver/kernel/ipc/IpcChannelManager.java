// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.ipc): the kernel is not had here.
package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;

public class IpcChannelManager {

    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    public static IpcChannelManager getInstance() { return INSTANCE; }

    public Object unRegisterClientChannel(String p0) { return null; }

    public Object registerClientChannel(String p0, IIpcChannel p1) { return null; }
}
