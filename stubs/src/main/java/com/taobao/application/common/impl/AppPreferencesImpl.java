// Stand-in for the APM SDK's in-process preference store (com.taobao.application.common.impl.AppPreferencesImpl):
// only the members that the program calls.
package com.taobao.application.common.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Flags the APM side sets for this run of the process. */
public class AppPreferencesImpl {
    private static final AppPreferencesImpl INSTANCE = new AppPreferencesImpl();
    private final Map<String, Boolean> booleans = new ConcurrentHashMap<>();

    public static AppPreferencesImpl instance() {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        if (key != null) {
            booleans.put(key, value);
        }
    }
}
