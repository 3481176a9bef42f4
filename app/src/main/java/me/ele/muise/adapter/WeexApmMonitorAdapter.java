package me.ele.muise.adapter;

import me.ele.muise.monitor.WeexPerfMonitor;

/**
 * The page's APM adapter: a page's performance record attached to it is reported at once.
 */
public class WeexApmMonitorAdapter {

    public void attachPerfBuilder(WeexPerfMonitor.PerfBuilder builder) {
        if (builder != null) {
            builder.report();
        }
    }
}
