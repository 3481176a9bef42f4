// Stand-in for the native leak monitor (com.kwai.koom.nativeoom.leakmonitor.LeakMonitor).
// No native heap hook runs here, so a started monitor finds no leaks and never calls its listener.
package com.kwai.koom.nativeoom.leakmonitor;

import com.kwai.koom.base.MonitorManager;

public final class LeakMonitor {
    public static final LeakMonitor INSTANCE = new LeakMonitor();
    private volatile boolean started;

    private LeakMonitor() {
    }

    /** True once start() found a configuration to run with. */
    public boolean isInitialized() {
        return started;
    }

    public void start() {
        started = MonitorManager.getMonitorConfig(LeakMonitorConfig.class) != null;
    }
}
