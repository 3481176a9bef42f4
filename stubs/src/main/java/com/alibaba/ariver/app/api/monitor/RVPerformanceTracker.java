// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.monitor): the kernel is not had here.
package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.app.api.App;

public class RVPerformanceTracker {

    public Object track(App p0, String p1, String p2, long p3) { return null; }
}
