/*
 * Implementers write the four levels with a tag, and each one-argument default passes its message
 * on under DEFAULT_TAG, "PHA".
 */
package com.taobao.pha.core;

/**
 * Where the PHA core writes its log; the host supplies it through PHAAdapter.Builder.setLogHandler.
 */
public interface ILogHandler {

    String DEFAULT_TAG = "PHA";

    void logi(String tag, String msg);

    void logd(String tag, String msg);

    void logw(String tag, String msg);

    void loge(String tag, String msg);

    /**
     * Returns true unless overridden, and the default methods here log without checking it.
     */
    default boolean loggable() {
        return true;
    }

    default void logi(String msg) {
        logi(DEFAULT_TAG, msg);
    }

    default void logd(String msg) {
        logd(DEFAULT_TAG, msg);
    }

    default void logw(String msg) {
        logw(DEFAULT_TAG, msg);
    }

    default void loge(String msg) {
        loge(DEFAULT_TAG, msg);
    }
}
