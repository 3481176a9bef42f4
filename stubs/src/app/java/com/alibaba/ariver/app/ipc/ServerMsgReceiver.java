// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.ipc): the kernel is not had here.
package com.alibaba.ariver.app.ipc;

import com.alibaba.ariver.commonability.core.ipc.RVServerMsgHandler;

public class ServerMsgReceiver {

    private static final ServerMsgReceiver INSTANCE = new ServerMsgReceiver();

    public static ServerMsgReceiver getInstance() { return INSTANCE; }

    public Object registerBizHandler(String p0, RVServerMsgHandler p1) { return null; }
}
