package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;

/** Sends the container's app-monitor points, alarms and stats; the host sets it. */
public interface ITriverAppMonitorProxy extends Proxiable {

    void commitTriverLaunch(TriverLaunchPointer pointer);

    void trackAlarm(boolean success, String module, String point, String errorCode, String errorMsg, String args);

    void trackStat(String point, TriverLaunchPointer pointer);
}
