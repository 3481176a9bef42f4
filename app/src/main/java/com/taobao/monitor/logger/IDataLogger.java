package com.taobao.monitor.logger;

/**
 * Receives the monitor's data records: a key and its values.
 */
public interface IDataLogger {

    void log(String key, Object... values);
}
