// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app): the kernel is not had here.
package com.alibaba.ariver.app;

public class NodeInstance {

    public static long generateNodeId() { return 0; }
}
