package com.taobao.weaver.log;

/**
 * A receiver of built log lines; WMLog hands every line it writes to each registered handler.
 */
public interface IWMLog {

    /**
     * The level of a log line; its description is the level text sent with the line to the remote log.
     */
    enum WMLogLevel {
        WMLogLevelError("Error"),
        WMLogLevelWarn("Warn"),
        WMLogLevelInfo("Info"),
        WMLogLevelDebug("Debug"),
        WMLogLevelVerbose("Verbose");

        private final String description;

        WMLogLevel(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    void writeLog(String module, String content, WMLogLevel level);
}
