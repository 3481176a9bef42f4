// Stand-in for the native leak monitor's settings (com.kwai.koom.nativeoom.leakmonitor.LeakMonitorConfig).
package com.kwai.koom.nativeoom.leakmonitor;

/**
 * Nothing reads these settings or calls the listener in this stub: LeakMonitor.start() only checks
 * that a config was added, while the real monitor runs with these values.
 */
public class LeakMonitorConfig {
    final long loopInterval;
    final int monitorThreshold;
    final int nativeHeapAllocatedThreshold;
    final String[] selectedSoList;
    final String[] ignoredSoList;
    final boolean enableLocalSymbolic;
    final LeakListener leakListener;

    private LeakMonitorConfig(Builder b) {
        loopInterval = b.loopInterval;
        monitorThreshold = b.monitorThreshold;
        nativeHeapAllocatedThreshold = b.nativeHeapAllocatedThreshold;
        selectedSoList = b.selectedSoList;
        ignoredSoList = b.ignoredSoList;
        enableLocalSymbolic = b.enableLocalSymbolic;
        leakListener = b.leakListener;
    }

    public static class Builder {
        private long loopInterval;
        private int monitorThreshold;
        private int nativeHeapAllocatedThreshold;
        private String[] selectedSoList = new String[0];
        private String[] ignoredSoList = new String[0];
        private boolean enableLocalSymbolic;
        private LeakListener leakListener;

        public Builder setLoopInterval(long value) {
            loopInterval = value;
            return this;
        }

        public Builder setMonitorThreshold(int value) {
            monitorThreshold = value;
            return this;
        }

        public Builder setNativeHeapAllocatedThreshold(int value) {
            nativeHeapAllocatedThreshold = value;
            return this;
        }

        public Builder setSelectedSoList(String[] value) {
            selectedSoList = value;
            return this;
        }

        public Builder setIgnoredSoList(String[] value) {
            ignoredSoList = value;
            return this;
        }

        public Builder setEnableLocalSymbolic(boolean value) {
            enableLocalSymbolic = value;
            return this;
        }

        public Builder setLeakListener(LeakListener value) {
            leakListener = value;
            return this;
        }

        public LeakMonitorConfig build() {
            return new LeakMonitorConfig(this);
        }
    }
}
