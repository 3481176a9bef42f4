/*
 * Holds crash report properties in a concurrent map and two listener registries, one for Java and
 * one for native crash files, all of which can be filled from any thread without locking. enable
 * sets a volatile flag.
 */
package com.taobao.android.tcrash.core;

import com.taobao.android.tcrash.OnFileCreatedListener;
import com.taobao.android.tcrash.UncaughtCrashManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash manager that takes report properties and tells listeners of written crash files.
 */
public class TCrashManager implements UncaughtCrashManager {

    private final Map<String, String> properties = new ConcurrentHashMap<>();
    private final JvmCatcher jvmCatcher = new JvmCatcher();
    private final NativeCatcher nativeCatcher = new NativeCatcher();
    private volatile boolean enabled;

    public void addProperty(String key, String value) {
        // Null keys or values are dropped because ConcurrentHashMap rejects null with a
        // NullPointerException; a repeated key replaces the earlier value.
        if (key != null && value != null) {
            properties.put(key, value);
        }
    }

    public JvmCatcher getJvmCatcher() {
        return jvmCatcher;
    }

    public NativeCatcher getNativeCatcher() {
        return nativeCatcher;
    }

    public void enable() {
        enabled = true;
    }

    /** Tells its listeners of each Java crash file. */
    public static class JvmCatcher {
        /**
         * A copy-on-write list lets listeners be added while another thread iterates it; each add
         * copies the array. The field is package-private so code in this package can read it.
         */
        final List<OnFileCreatedListener> listeners = new CopyOnWriteArrayList<>();

        public void addFileCreatedListener(OnFileCreatedListener listener) {
            // Null is ignored; the same listener added twice is kept twice.
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    /** Tells its listeners of each native crash file. */
    public static class NativeCatcher {
        final List<OnFileCreatedListener> listeners = new CopyOnWriteArrayList<>();

        /**
         * Same rule as for Java listeners: null is ignored and duplicates are kept.
         */
        public void addNativeFileCreatedListener(OnFileCreatedListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }
}
