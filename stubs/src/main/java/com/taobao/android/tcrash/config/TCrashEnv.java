// Stand-in for the crash reporter's environment (com.taobao.android.tcrash.config.TCrashEnv).
package com.taobao.android.tcrash.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's facts that crash reports would carry. */
public class TCrashEnv {
    private final Context context;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public TCrashEnv(Context context) {
        this.context = context;
    }

    public Context context() {
        return context;
    }

    public void add(String key, Object value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }
}
