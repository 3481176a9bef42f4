/*
 * Hooks the host supplies for debug state, version, logging, config lookup, reporting,
 * notifications, bridged value conversion, key-value storage and posting work to the UI thread.
 * AppAdapter forwards its calls here.
 */
package com.lorrezo.dynamic.mistx;

import com.lorrezo.dynamic.mistx.bridged.BridgedConvertAdaptor;

import java.util.Map;

public interface AppDelegate {
    boolean isDebug();
    String getVersionString();
    void printLog(int level, String content, Throwable exception);

    String readConfig(String key);
    @Deprecated
    void reportAppStage(MistItemApi sender, String type, long value);
    void reportCustom(Map<String, Object> info);
    void postNotificationWithoutContext(Map<String, Object> info);

    BridgedConvertAdaptor getBridgedConvertAdaptor();

    void writeStorage(String key, String value, String context);

    void runOnUIThread(Runnable runnable);
}
