package com.ralrolia.android.econfig.util;

/**
 * One record of how the config center performed over a launch: requests made, cache files
 * written and read, and the time spent, with whether it was the first launch after install.
 */
public class EConfigMonitorData {

    public final Performance performance = new Performance();

    public static class Performance {
        public boolean bootType;
        public int downgradeType;
        public int monitorType;
        public int requestCount;
        public int persistCount;
        public int restoreCount;
        public long persistTime;
        public long restoreTime;
        public long ioTime;

        @Override
        public String toString() {
            return "Performance{bootType=" + bootType + ", downgradeType=" + downgradeType
                    + ", monitorType=" + monitorType + ", requestCount=" + requestCount
                    + ", persistCount=" + persistCount + ", restoreCount=" + restoreCount
                    + ", persistTime=" + persistTime + ", restoreTime=" + restoreTime
                    + ", ioTime=" + ioTime + "}";
        }
    }
}
