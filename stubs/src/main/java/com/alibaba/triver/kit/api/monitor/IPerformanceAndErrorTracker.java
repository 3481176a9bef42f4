// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.monitor): the kernel is not had here.
package com.alibaba.triver.kit.api.monitor;

public class IPerformanceAndErrorTracker {

    public Object sendPerfStageLog(String p0, String p1) { return null; }
}
