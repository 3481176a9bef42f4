// Stand-in for the mini-app kernel's API (com.alibaba.ariver.mtop.monitor): the kernel is not had here.
package com.alibaba.ariver.mtop.monitor;

import anetwork.channel.NetworkEvent;

public class RVCountDispatcher {

    public static class NetworkEvent {
    }

    public static class ResourceEvent {
    }

    public Object dispatch(NetworkEvent p0) { return null; }
}
