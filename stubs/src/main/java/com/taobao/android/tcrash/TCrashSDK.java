// Stand-in for the crash reporter (com.taobao.android.tcrash.TCrashSDK). Reports are not uploaded anywhere.
package com.taobao.android.tcrash;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the headers that crash reports of each kind would carry. */
public class TCrashSDK {
    private static final TCrashSDK INSTANCE = new TCrashSDK();
    private final Map<UncaughtCrashType, UncaughtCrashHeader> headers = new EnumMap<>(UncaughtCrashType.class);

    private final List<JvmUncaughtCrashListener> jvmListeners = new CopyOnWriteArrayList<>();
    private final List<AnrUncaughtListener> anrListeners = new CopyOnWriteArrayList<>();

    public static TCrashSDK instance() {
        return INSTANCE;
    }

    public synchronized UncaughtCrashHeader getCrashCaughtHeaderByType(UncaughtCrashType type) {
        UncaughtCrashHeader header = headers.get(type);
        if (header == null) {
            header = new MapHeader();
            headers.put(type, header);
        }
        return header;
    }

    /** No crash collector runs here, so there is no manager. */
    public UncaughtCrashManager getManager() {
        return null;
    }

    public void addJvmUncaughtCrashListener(JvmUncaughtCrashListener listener) {
        if (listener != null) {
            jvmListeners.add(listener);
        }
    }

    public void addAnrUncaughtListener(AnrUncaughtListener listener) {
        if (listener != null) {
            anrListeners.add(listener);
        }
    }

    /** A header that keeps its lines in memory. */
    private static final class MapHeader implements UncaughtCrashHeader {
        private final Map<String, String> info = new ConcurrentHashMap<>();

        @Override
        public void addHeaderInfo(String key, String value) {
            if (key == null) {
                return;
            }
            if (value == null) {
                info.remove(key);
            } else {
                info.put(key, value);
            }
        }
    }
}
