/*
 * Base type for data collectors: it holds the record to persist in data and gives subclasses a
 * string conversion that accepts null. Its save and update return only -1, so a collector that
 * does not override them reports failure.
 */
package com.taobao.walle.datacollector.collector;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.core.WADataCollectorData;

public class WADataCollectorBase {
    private static transient IpChange $ipChange;
    /**
     * Set by the caller before save or update; the SQLite subclasses check it and return an error
     * code while it is null.
     */
    public WADataCollectorData data = null;

    static {
        ReportUtil.addClassCallTime(-2047858603);
    }

    public WADataCollectorBase() {
    }

    public String stringValue(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164067")) {
            return (String) ipChange.ipc$dispatch("164067", new Object[]{this, obj});
        }
        // Null becomes an empty string, so a missing dataDict entry is stored as empty text rather
        // than null; any other object uses its toString.
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }

    public long save() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164058")) {
            return ((Long) ipChange.ipc$dispatch("164058", new Object[]{this})).longValue();
        }
        return -1;
    }

    public long update() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164073")) {
            return ((Long) ipChange.ipc$dispatch("164073", new Object[]{this})).longValue();
        }
        return -1;
    }
}
