/*
 * Holds one process-wide ApmCollector in a static field. setExtendCollector replaces any previous
 * collector, and getExtendCollector returns it, or null if none has been set.
 */
package com.taobao.monitor.terminator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 仅仅做桥梁功能，提供对应的接口，实现对应的插口
 */
public class CollectorHolder {

    private static transient IpChange $ipChange;

    private static ApmCollector real;

    public static void setExtendCollector(ApmCollector collector) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101833")) {
            change.ipc$dispatch("101833", new Object[]{collector});
            return;
        }
        CollectorHolder.real = collector;
    }

    public static ApmCollector getExtendCollector() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101823")) {
            // A patch that supports this key supplies the return value instead of the field.
            return (ApmCollector) change.ipc$dispatch("101823", new Object[0]);
        }
        return real;
    }
}
