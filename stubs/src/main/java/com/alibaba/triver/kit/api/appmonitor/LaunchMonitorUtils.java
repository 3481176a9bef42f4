// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.appmonitor): the kernel is not had here.
package com.alibaba.triver.kit.api.appmonitor;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public class LaunchMonitorUtils {

    public static LaunchMonitorData getSubMonitorData(App p0) { return null; }

    public static LaunchMonitorData getPageMonitorData(Page p0) { return null; }

    public static Object commitMonitorInSub(App p0) { return null; }

    public static LaunchMonitorData getMainMonitorData(Object p0) { return null; }
}
