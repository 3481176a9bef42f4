package me.ele.wp.watercube.httpdns;

/**
 * 日志回调
 *
 * @Description: LogCallback
 */
public interface LogCallback {
    /**
     * log
     */
    void log(String message);
}
