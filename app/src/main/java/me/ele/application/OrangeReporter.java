/*
 * Single entry point through which OrangeConfigService reports each Orange API call. Every method
 * checks isSkipped, then passes the call to OrangeDevWarning and then to OrangeTracker inside a
 * catch-all, so reporting never fails the config call itself. For source registrations it reads
 * the namespace by reflection from a field named namespace on the source's superclass. When that
 * read fails it returns __err_ markers instead of throwing.
 */
package me.ele.application;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import me.ele.service.address.ConfigProvider2;

/**
 * Report Orange API calls.
 *
 * <ol>
 * <li>Logs and, when enabled, pops a warning via {@link OrangeDevWarning}.</li>
 * <li>Tracks the call via {@link OrangeTracker}.</li>
 * </ol>
 */
public final class OrangeReporter {

    /**
     * 注册事件
     * <p>
     *
     * @see OrangeConfigService#registerListeners()
     */
    static void reportRegistration() {
        if (isSkipped()) {
            return;
        }
        // Both steps share one try block, so if the warning step throws, the tracker is skipped
        // for this call as well.
        try {
            OrangeDevWarning.reportRegistration();
            OrangeTracker.trackRegistration();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 添加监听事件
     * <p>
     *
     * @see OrangeConfigService#addListener(ConfigProvider2.ConfigSource)
     */
    static void reportListener(ConfigProvider2.ConfigSource configSource) {
        if (isSkipped()) {
            return;
        }
        try {
            // This may be an __err_ marker rather than a real namespace; the marker is passed
            // unchanged to both steps.
            final String namespace = listenerNamespace(configSource);
            OrangeDevWarning.reportListener(namespace);
            OrangeTracker.trackListener(namespace);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @see ConfigProvider2#getConfig(String)
     */
    static void reportConfig(String key) {
        if (isSkipped()) {
            return;
        }
        try {
            OrangeDevWarning.reportConfig(key);
            OrangeTracker.trackConfig(key);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @see ConfigProvider2#getConfig(String, String)
     */
    static void reportConfigValue(String namespace, String key) {
        if (isSkipped()) {
            return;
        }
        try {
            OrangeDevWarning.reportConfigValue(namespace, key);
            OrangeTracker.trackConfigValue(namespace, key);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @see ConfigProvider2#getConfigs(String)
     */
    static void reportConfigs(String namespace) {
        if (isSkipped()) {
            return;
        }
        try {
            OrangeDevWarning.reportConfigs(namespace);
            OrangeTracker.trackConfigs(namespace);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 类目取值事件
     * <p>
     *
     * @see ConfigProvider2#getCustomConfig(String)
     */
    static void reportCustomConfig(String namespace) {
        if (isSkipped()) {
            return;
        }
        try {
            OrangeDevWarning.reportCustomConfig(namespace);
            OrangeTracker.trackCustomConfig(namespace);
        } catch (Throwable ignored) {
        }
    }

    private static String listenerNamespace(ConfigProvider2.ConfigSource configSource) {
        if (configSource == null) {
            return "__err_listener__";
        }
        // The field is looked up on the direct superclass of the runtime class, not on the class
        // itself.
        Class superclass = configSource.getClass().getSuperclass();
        if (superclass == null) {
            return "__err_superclass__";
        }
        // getField finds only public fields, including inherited ones. When that returns any
        // marker, getDeclaredField retries with fields of any access declared on the superclass
        // itself. A real namespace that starts with __err_ also triggers the retry.
        String namespace = readNamespace(configSource, superclass::getField);
        if (namespace.startsWith("__err_")) {
            namespace = readNamespace(configSource, superclass::getDeclaredField);
        }
        return namespace;
    }

    @NonNull
    private static String readNamespace(@NonNull ConfigProvider2.ConfigSource configSource,
                                        @NonNull FieldLookup fieldLookup) {
        try {
            final Field field = fieldLookup.get("namespace");
            // Access is opened only when needed and then reset, leaving the field's accessibility
            // flag as it was.
            final boolean isAccessible = field.isAccessible();
            if (!isAccessible) {
                field.setAccessible(true);
            }
            final Object result = field.get(configSource);
            if (!isAccessible) {
                field.setAccessible(false);
            }
            // A null or non-String value yields __err_string__, and any reflective failure yields
            // __err_exception__.
            if (result instanceof String) {
                return (String) result;
            }
            return "__err_string__";
        } catch (Throwable ignored) {
            return "__err_exception__";
        }
    }

    /**
     * Never skipped by default.
     */
    private static boolean isSkipped() {
        // Always false, so every report goes through.
        return false;
    }

    private OrangeReporter() {
        throw new AssertionError("No OmOnDeprecated instances for you!");
    }

    /**
     * Lets getField and getDeclaredField, which throw checked exceptions, be passed to
     * readNamespace as method references.
     */
    private interface FieldLookup {
        @NonNull
        Field get(@NonNull String name) throws Throwable;
    }
}
