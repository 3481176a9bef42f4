/*
 * Sends one analytics event per reported Orange call through LTracker. Each public method checks
 * isDisabled and then calls a private builder inside a catch-all; the builder fills a property map
 * and hands it to track. track builds the event name from a shared prefix, a per-call suffix and a
 * build marker, so the same call is counted separately for debuggable and other builds.
 */
package me.ele.application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;

/**
 * Tracking the Orange API invocations based on reporter. Release version.
 */
public final class OrangeTracker {

    /**
     * 注册事件
     * <p>
     *
     * @see OrangeReporter#reportRegistration()
     */
    static void trackRegistration() {
        // Every public method follows this pattern: a guard, then a try that swallows any
        // Throwable raised while building or sending the event.
        if (isDisabled()) {
            return;
        }
        try {
            trackRegistrationEvent();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 监听回调事件
     * <p>
     *
     * @see OrangeReporter#reportListener(ConfigProvider2.ConfigSource)
     */
    static void trackListener(String namespace) {
        if (isDisabled()) {
            return;
        }
        try {
            trackListenerEvent(namespace);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @see OrangeReporter#reportConfig(String)
     */
    static void trackConfig(String key) {
        if (isDisabled()) {
            return;
        }
        try {
            trackConfigEvent(key);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @see OrangeReporter#reportConfigValue(String, String)
     */
    static void trackConfigValue(String namespace, String key) {
        if (isDisabled()) {
            return;
        }
        try {
            trackConfigValueEvent(namespace, key);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @see OrangeReporter#reportConfigs(String)
     */
    static void trackConfigs(String namespace) {
        if (isDisabled()) {
            return;
        }
        try {
            trackConfigsEvent(namespace);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 类目取值事件
     * <p>
     *
     * @see OrangeReporter#reportCustomConfig(String)
     */
    static void trackCustomConfig(String namespace) {
        if (isDisabled()) {
            return;
        }
        try {
            trackCustomConfigEvent(namespace);
        } catch (Throwable ignored) {
        }
    }

    private static void trackRegistrationEvent() {
        // Registration carries no properties, so null is passed in place of the map.
        track(orangeTag + "registerListener_1", null);
    }

    private static void trackListenerEvent(String namespace) {
        final Map<String, String> properties = new HashMap<>();
        // HashMap accepts null values, so a null namespace is stored as is.
        properties.put("__listener__", namespace);
        track(orangeTag + "registerListener_2", properties);
    }

    private static void trackConfigEvent(String key) {
        final Map<String, String> properties = new HashMap<>();
        properties.put("__key__", key);
        track(orangeTag + "getConfig_1", properties);
    }

    /**
     * Example: namespace "a" and key "b" give the properties {__namespace__=a, __key__=b} under
     * the suffix getConfig_2.
     */
    private static void trackConfigValueEvent(String namespace, String key) {
        final Map<String, String> properties = new HashMap<>();
        properties.put("__namespace__", namespace);
        properties.put("__key__", key);
        track(orangeTag + "getConfig_2", properties);
    }

    private static void trackConfigsEvent(String namespace) {
        final Map<String, String> properties = new HashMap<>();
        properties.put("__namespace__", namespace);
        track(orangeTag + "getConfigs", properties);
    }

    private static void trackCustomConfigEvent(String namespace) {
        final Map<String, String> properties = new HashMap<>();
        properties.put("__namespace__", namespace);
        track(orangeTag + "getCustomConfig", properties);
    }

    private static void track(@NonNull String customData, @Nullable Map<String, String> properties) {
        try {
            // The name ends in __debug__ for debuggable builds and in __ otherwise. For example,
            // trackConfigs("a") in a non-debuggable build sends __orange_manager__getConfigs__.
            // Failures are swallowed here as well as in the callers.
            LTracker.trackEvent(customData + (isDebugMode() ? "__debug__" : "__"), 0L, properties);
        } catch (Throwable ignored) {
        }
    }

    private static boolean isDebugMode() {
        return BuildVariant.isDebuggable(BaseApplication.get());
    }

    /**
     * Enabled in release version.
     */
    private static boolean isDisabled() {
        // Always false, so tracking runs in every build variant.
        return false;
    }

    /**
     * Declaring this after the methods that use it is legal: a static final String initialised
     * with a literal is a compile-time constant and is inlined.
     */
    private static final String orangeTag = "__orange_manager__";

    private OrangeTracker() {
        throw new AssertionError("No OmOnDeprecatedRelease instances for you!");
    }
}
