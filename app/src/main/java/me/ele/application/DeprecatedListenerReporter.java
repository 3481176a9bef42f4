/*
 * Gives static entry points that report use of deprecated config APIs. Each one runs an
 * OrangeDebugReporter check that logs and may toast, then the matching OrangeManager "Safely"
 * call. Both steps share one try that catches Throwable, so callers never see a failure, and a
 * throw from the check skips the OrangeManager call. For listeners, the config key is read by
 * reflection from a "namespace" field on the listener's direct superclass, with strings starting
 * with "__err_" returned in place of exceptions. isDisabled returns false, so every report runs.
 */
package me.ele.application;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import me.ele.service.address.ConfigStore.ConfigSubscriber;

/**
 * 自动检测已废弃的 API 使用。
 *
 */
public final class DeprecatedListenerReporter {

    /**
     * Throwing here, rather than only hiding the constructor, also blocks instances made through
     * reflection.
     */
    private DeprecatedListenerReporter() {
        throw new AssertionError("No OmOnDeprecated instances for you!");
    }

    static void reportDeprecatedUsage() {
        if (isDisabled()) {
            return;
        }

        try {
            OrangeDebugReporter.checkOrangeListener();
            OrangeManager.registerDefaultListenerSafely();
        } catch (Throwable ignorable) {
            // ignore
        }
    }

    static void reportListenerUsage(ConfigSubscriber listener) {
        if (isDisabled()) {
            return;
        }

        try {
            // getListenerKey never throws and never returns null, because every failure maps to an
            // "__err_" string that is then passed on as the key.
            String configKey = getListenerKey(listener);
            OrangeDebugReporter.checkOrangeKey(configKey);
            OrangeManager.registerListenerSafely(configKey);
        } catch (Throwable ignorable) {
            // ignore
        }
    }

    static void reportKeyUsage(String key) {
        if (isDisabled()) {
            return;
        }

        try {
            OrangeDebugReporter.checkOrangeConfig(key);
            OrangeManager.getConfigSafely(key);
        } catch (Throwable ignorable) {
            // ignore
        }
    }

    static void reportKeyValueUsage(String namespace, String key) {
        if (isDisabled()) {
            return;
        }

        try {
            OrangeDebugReporter.checkOrangeConfigKey(namespace, key);
            OrangeManager.getConfigValueSafely(namespace, key);
        } catch (Throwable ignorable) {
            // ignore
        }
    }

    static void reportConfigUsage(String namespace) {
        if (isDisabled()) {
            return;
        }

        try {
            OrangeDebugReporter.checkOrangeConfigs(namespace);
            OrangeManager.getConfigsSafely(namespace);
        } catch (Throwable ignorable) {
            // ignore
        }
    }

    static void reportCustomConfigUsage(String namespace) {
        if (isDisabled()) {
            return;
        }

        try {
            OrangeDebugReporter.checkOrangeCustomConfig(namespace);
            OrangeManager.getCustomConfigSafely(namespace);
        } catch (Throwable ignorable) {
            // ignore
        }
    }

    /**
     * Example: if the superclass declares public String namespace = "a", getField finds it and
     * returns "a". If the field is private, getField throws, the result is "__err_exception__",
     * and the retry with getDeclaredField returns "a".
     */
    private static String getListenerKey(ConfigSubscriber listener) {
        if (listener == null) {
            // just for inspection
            return "__err_listener__";
        }

        Class<?> superclz = listener.getClass().getSuperclass();
        if (superclz == null) {
            // just for inspection
            return "__err_superclass__";
        }

        // 获取父类的 public 成员变量
        String value = readNamespaceField(listener, superclz::getField);
        // Any sentinel triggers the retry, including "__err_string__" for a non-String field; a
        // real namespace that begins with "__err_" would also be retried.
        if (value.startsWith("__err_")) {
            // 获取父类的 private 成员变量
            value = readNamespaceField(listener, superclz::getDeclaredField);
        }

        return value;
    }

    @NonNull
    private static String readNamespaceField(@NonNull ConfigSubscriber listener, @NonNull FieldLookup lookup) {
        try {
            Field field = lookup.get("namespace");
            boolean isAccessible = field.isAccessible();
            if (!isAccessible) {
                field.setAccessible(true);
            }

            Object value = field.get(listener);

            if (!isAccessible) {
                field.setAccessible(false);
            }

            if (value instanceof String) {
                return (String) value;
            } else {
                // just for inspection
                return "__err_string__";
            }
        } catch (Throwable e) {
            // just for inspection
            return "__err_exception__";
        }
    }

    /**
     * Lets getField and getDeclaredField be passed as method references; declaring Throwable lets
     * their checked exceptions reach the caller's catch.
     */
    private interface FieldLookup {
        Field get(@NonNull String name) throws Throwable;
    }

    private static boolean isDisabled() {
        return false;
    }
}
