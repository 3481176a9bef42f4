// Stand-in for the traffic-attribution SDK's tracker (com.taobao.flowcustoms.afc.utils.AfcTracker).
package com.taobao.flowcustoms.afc.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps attribution points until the analytics side is ready, then writes them out. The analytics
 * service is not here, so "writing out" is the log.
 */
public class AfcTracker {
    private static final List<String> pending = new ArrayList<>();

    public static synchronized void sendAfcPoint(String eventName, String arg1, String arg2, Map<String, String> args) {
        pending.add(eventName + "|" + arg1 + "|" + arg2 + "|" + args);
    }

    /** Sends the points kept so far. */
    public static synchronized void sendLocalData() {
        for (String point : pending) {
            FlowCustomLog.d("AfcTracker", point);
        }
        pending.clear();
    }
}
