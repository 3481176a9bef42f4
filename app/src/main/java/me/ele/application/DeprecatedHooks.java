/*
 * Forwards each use of a deprecated config API to OrangeAbuseWarner for a warning and to
 * OrangeTracker for tracking. Both calls sit inside a catch of Throwable, so a failure there never
 * reaches the caller. The listener variant first pulls a namespace from the listener's superclass
 * by reflection, falling back from public to declared field lookup. It reports problems as strings
 * starting with "__err_" instead of throwing. isSkipped returns false unless the instant runtime
 * intercepts it, so each check runs the warner and the tracker.
 */
package me.ele.application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

import me.ele.service.address.ConfigStore;

public final class DeprecatedHooks {
    private static transient IpChange $ipChange;

    /**
     * Throwing from the private constructor blocks instantiation even through reflection; the
     * class only holds static hooks.
     */
    private DeprecatedHooks() {
        throw new AssertionError("No OmOnDeprecated instances for you!");
    }

    static void checkAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67584")) {
            change.ipc$dispatch("67584", new Object[0]);
            return;
        }
        if (isSkipped()) {
            return;
        }

        // The warning runs first, and if it throws, the catch also skips the tracking call.
        try {
            // OrangeManager#registerListener()
            OrangeAbuseWarner.warnRegisterListener();
            OrangeTracker.trackRegistration();
        } catch (Throwable ignored) {
        }
    }

    static void checkListener(ConfigStore.ConfigListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67587")) {
            change.ipc$dispatch("67587", new Object[]{listener});
            return;
        }
        if (isSkipped()) {
            return;
        }

        try {
            // OrangeManager#registerListener()
            String namespace = extractNamespace(listener);
            OrangeAbuseWarner.warnRegisterListenerKey(namespace);
            OrangeTracker.trackListener(namespace);
        } catch (Throwable ignored) {
        }
    }

    static void checkKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67550")) {
            change.ipc$dispatch("67550", new Object[]{key});
            return;
        }
        if (isSkipped()) {
            return;
        }

        try {
            // OrangeManager#getConfig
            OrangeAbuseWarner.warnGetConfig(key);
            OrangeTracker.trackConfig(key);
        } catch (Throwable ignored) {
        }
    }

    static void checkKeyValue(String namespace, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67557")) {
            change.ipc$dispatch("67557", new Object[]{namespace, key});
            return;
        }
        if (isSkipped()) {
            return;
        }

        try {
            // OrangeManager#getConfig
            OrangeAbuseWarner.warnGetConfigValue(namespace, key);
            OrangeTracker.trackConfigValue(namespace, key);
        } catch (Throwable ignored) {
        }
    }

    static void checkName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67561")) {
            change.ipc$dispatch("67561", new Object[]{name});
            return;
        }
        if (isSkipped()) {
            return;
        }

        try {
            // OrangeManager#getConfigs(String)
            OrangeAbuseWarner.warnGetConfigs(name);
            OrangeTracker.trackConfigs(name);
        } catch (Throwable ignored) {
        }
    }

    static void checkCustomConfig(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67564")) {
            change.ipc$dispatch("67564", new Object[]{name});
            return;
        }
        if (isSkipped()) {
            return;
        }

        try {
            // OrangeManager#getCustomConfig(String)
            OrangeAbuseWarner.warnGetCustomConfig(name);
            OrangeTracker.trackCustomConfig(name);
        } catch (Throwable ignored) {
        }
    }

    // 通过反射读取监听器父类上的 namespace 字段，先查 public 字段，失败再查声明字段
    private static String extractNamespace(ConfigStore.ConfigListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67569")) {
            return (String) change.ipc$dispatch("67569", new Object[]{listener});
        }
        if (listener == null) {
            return "__err_listener__";
        }

        // The namespace field is looked up on the direct superclass of the listener's class, not
        // on the class itself.
        Class<?> clazz = listener.getClass().getSuperclass();
        if (clazz == null) {
            return "__err_superclass__";
        }

        // Any result starting with "__err_" triggers the declared-field retry, and the retry's
        // result is returned as is. Example: a private namespace field makes getField throw, which
        // gives "__err_exception__"; getDeclaredField then finds the field and its value is
        // returned. A namespace whose real value begins with "__err_" is also read twice.
        String value = readNamespace(listener, clazz::getField);
        return value.startsWith("__err_") ? readNamespace(listener, clazz::getDeclaredField) : value;
    }

    @NonNull
    private static String readNamespace(@NonNull ConfigStore.ConfigListener listener, @NonNull FieldLookup lookup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67578")) {
            return (String) change.ipc$dispatch("67578", new Object[]{listener, lookup});
        }
        try {
            Field field = lookup.get("namespace");
            // The field's original accessibility is saved, and when get succeeds it is restored
            // afterwards.
            boolean isAccessible = field.isAccessible();
            if (!isAccessible) {
                field.setAccessible(true);
            }

            Object value = field.get(listener);
            if (!isAccessible) {
                field.setAccessible(false);
            }

            // A null or non-String value yields "__err_string__". Any Throwable, such as a missing
            // field or a failed access, yields "__err_exception__", so this method does not throw.
            return value instanceof String ? (String) value : "__err_string__";
        } catch (Throwable e) {
            return "__err_exception__";
        }
    }

    private static boolean isSkipped() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67545")) {
            return (Boolean) change.ipc$dispatch("67545", new Object[0]);
        }
        return false;
    }

    /**
     * Lets clazz::getField and clazz::getDeclaredField share readNamespace. Declaring Throwable
     * lets both method references, which throw NoSuchFieldException, fit.
     */
    private interface FieldLookup {

        Field get(@NonNull String name) throws Throwable;
    }
}
