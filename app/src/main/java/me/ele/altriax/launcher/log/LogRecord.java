package me.ele.altriax.launcher.log;

import androidx.annotation.Nullable;

/** The launch log lines that AltriaLog keeps for the launch log dump. */
public final class LogRecord {
    private LogRecord() {
    }

    /** One line: who logged it, in which process and thread, about what, and when. */
    public static final class LogEntry {
        public final String header;
        public final String processName;
        public final String clazz;
        @Nullable
        public final String flag;
        @Nullable
        public final String detail;
        public final String threadName;
        public final long timestamp;

        public LogEntry(String header, String processName, String clazz, @Nullable String flag, @Nullable String detail) {
            this.header = header;
            this.processName = processName;
            this.clazz = clazz;
            this.flag = flag;
            this.detail = detail;
            this.threadName = Thread.currentThread().getName();
            this.timestamp = System.currentTimeMillis();
        }
    }
}
