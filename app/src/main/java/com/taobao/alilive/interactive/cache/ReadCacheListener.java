/*
 * Callback pair reporting, per component name, either its data string or a failure.
 */
package com.taobao.alilive.interactive.cache;

public interface ReadCacheListener {
    void readCacheFinish(String componentName, String componentData);
    void readCacheError(String componentName);
}
