/*
 * Declares the leveled logging calls, each taking a tag first. Each of the five levels comes in a
 * varargs form and a single-message form, warn and error can also carry a Throwable, and there are
 * calls for trace logging and reading log levels.
 */
package com.tmall.android.dai.adapter;

public interface TLogAdapter {
    void logv(String targetAPI, String... args);

    void logd(String targetAPI, String... args);

    void logi(String targetAPI, String... args);

    void logw(String targetAPI, String... args);

    void loge(String targetAPI, String... args);

    void logv(String targetAPI, String msg);

    void logd(String targetAPI, String msg);

    void logi(String targetAPI, String msg);

    void logw(String targetAPI, String msg);

    void loge(String targetAPI, String msg);

    void logw(String targetAPI, String msg, Throwable tr);

    void loge(String targetAPI, String msg, Throwable tr);

    void traceLog(String targetAPI, String msg);

    String getLogLevel(String level);

    String getLogLevel();

}
