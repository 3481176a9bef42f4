/*
 * Provides a lazily created single instance whose init and commitStat accept calls and do nothing.
 */
package com.taobao.android.zcache_monitor;

import java.util.Map;

@Deprecated
public class ZMonitor {

    private static ZMonitor instance = null;

    public static ZMonitor getInstance() {
        // The first check avoids locking once the instance exists. The second, done under the
        // class lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ZMonitor.class) {
                if (instance == null) {
                    instance = new ZMonitor();
                }
            }
        }
        return instance;
    }

    public void init() {
    }

    public void commitStat(String arg, String arg2, Map<String, String> map, Map<String, Double> map2) {
    }

}
