// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.ipc): the kernel is not had here.
package com.alibaba.ariver.app.ipc;

public class IpcServerUtils {

    public static Object sendMsgToClient(String p0, Object p1, int p2, String p3, Object p4) { return null; }
}
