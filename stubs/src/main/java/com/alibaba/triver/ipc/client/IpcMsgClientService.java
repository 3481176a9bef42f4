// Stand-in for the mini-app kernel's API (com.alibaba.triver.ipc.client): the kernel is not had here.
package com.alibaba.triver.ipc.client;

public class IpcMsgClientService {

    public static class IpcMsgClientService1 {
    }

    public static class IpcMsgClientService2 {
    }

    public static class IpcMsgClientService3 {
    }

    public static class IpcMsgClientService4 {
    }

    public static class IpcMsgClientService5 {
    }

    public Object stopSelf() { return null; }
}
