// Stand-in for the memory monitor's registry (com.kwai.koom.base.MonitorManager).
package com.kwai.koom.base;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the monitor settings that were added. */
public final class MonitorManager {
    static volatile Application application;
    private static final List<Object> CONFIGS = new CopyOnWriteArrayList<>();
    /** The library whose allocations are watched; none is set here. */
    private static volatile String soName;

    private MonitorManager() {
    }

    public static String getSoName() {
        return soName;
    }

    public static void addMonitorConfig(Object config) {
        if (config != null) {
            CONFIGS.add(config);
        }
    }

    /** The last added setting of the given kind, or null. */
    public static <T> T getMonitorConfig(Class<T> type) {
        for (int i = CONFIGS.size() - 1; i >= 0; i--) {
            Object config = CONFIGS.get(i);
            if (type.isInstance(config)) {
                return type.cast(config);
            }
        }
        return null;
    }
}
