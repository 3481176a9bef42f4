/*
 * Static forwarding point for data logs: calls are dropped until setDataLogger installs a logger,
 * and passing null turns logging off again.
 */
package com.taobao.monitor.logger;

public class DataLoggerUtils {

    private static IDataLogger dataLogger;

    public static void log(String key, Object... objects) {
        IDataLogger logger = dataLogger;
        if (logger != null) {
            logger.log(key, objects);
        }
    }

    public static void setDataLogger(IDataLogger dataLogger) {
        DataLoggerUtils.dataLogger = dataLogger;
    }
}
