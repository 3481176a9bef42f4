/*
 * Records usage of configuration calls (listener registration and config lookups) as analytics
 * events, without fetching any configuration. Each package-level method ending in Safely checks
 * isDisabled and calls a private tracker, which builds a small map of string extras and passes it
 * to trackEvent. trackEvent adds a suffix that depends on whether the build is debuggable and
 * sends the event to LTracker. Throwables are caught at both levels, so a tracking failure never
 * reaches the caller. The class only has static members and cannot be instantiated.
 */
package me.ele.application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;

public final class OrangeManager {
    private static transient IpChange $ipChange;

    /**
     * Prefix shared by every event id; the tracker name and the build suffix are appended to it.
     */
    private static final String MANAGER_PREFIX = "__orange_manager__";

    static {
        ReportUtil.addClassCallTime(-410655760);
    }

    private OrangeManager() {
        // Throwing here blocks instances even when the private constructor is reached through
        // reflection.
        throw new AssertionError("No OmOnDeprecatedRelease instances for you!");
    }

    static void registerDefaultListenerSafely() {
        IpChange change = $ipChange;
        // When a patch is registered for this id, the call is forwarded to it and the guard and
        // tracking below are skipped; the same holds in every method here.
        if (AndroidInstantRuntime.support(change, "62249")) {
            change.ipc$dispatch("62249", new Object[0]);
            return;
        }
        if (isDisabled()) {
            return;
        }
        try {
            // Any Throwable from tracking is discarded, so callers see no failure.
            registerDefaultListener();
        } catch (Throwable ignore) {
        }
    }

    static void registerListenerSafely(String configName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62251")) {
            change.ipc$dispatch("62251", new Object[]{configName});
            return;
        }
        if (isDisabled()) {
            return;
        }
        try {
            trackRegisterListener(configName);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns nothing; only the lookup of the key is recorded.
     */
    static void getConfigSafely(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62103")) {
            change.ipc$dispatch("62103", new Object[]{key});
            return;
        }
        if (isDisabled()) {
            return;
        }
        try {
            trackGetConfig(key);
        } catch (Throwable ignore) {
        }
    }

    static void getConfigValueSafely(String namespace, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62111")) {
            change.ipc$dispatch("62111", new Object[]{namespace, key});
            return;
        }
        if (isDisabled()) {
            return;
        }
        try {
            trackGetConfigValue(namespace, key);
        } catch (Throwable ignore) {
        }
    }

    static void getConfigsSafely(String namespace) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62128")) {
            change.ipc$dispatch("62128", new Object[]{namespace});
            return;
        }
        if (isDisabled()) {
            return;
        }
        try {
            trackGetConfigs(namespace);
        } catch (Throwable ignore) {
        }
    }

    static void getCustomConfigSafely(String namespace) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62143")) {
            change.ipc$dispatch("62143", new Object[]{namespace});
            return;
        }
        if (isDisabled()) {
            return;
        }
        try {
            trackGetCustomConfig(namespace);
        } catch (Throwable ignore) {
        }
    }

    private static void registerDefaultListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62214")) {
            change.ipc$dispatch("62214", new Object[0]);
            return;
        }
        // Passes null extras, which trackEvent accepts, because this event has no parameters.
        trackEvent(MANAGER_PREFIX + "registerListener_1", null);
    }

    private static void trackRegisterListener(String configName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62234")) {
            change.ipc$dispatch("62234", new Object[]{configName});
            return;
        }
        // A new map is built on every call; a null configName is stored as a null value, since
        // HashMap allows it.
        Map<String, String> extra = new HashMap<>();
        extra.put("__listener__", configName);
        trackEvent(MANAGER_PREFIX + "registerListener_2", extra);
    }

    private static void trackGetConfig(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62163")) {
            change.ipc$dispatch("62163", new Object[]{key});
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("__key__", key);
        trackEvent(MANAGER_PREFIX + "getConfig_1", extra);
    }

    private static void trackGetConfigValue(String namespace, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62179")) {
            change.ipc$dispatch("62179", new Object[]{namespace, key});
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("__namespace__", namespace);
        extra.put("__key__", key);
        // For namespace "ns" and key "k" in a non-debuggable build, the event id sent is
        // "__orange_manager__getConfig_2__" with both extras.
        trackEvent(MANAGER_PREFIX + "getConfig_2", extra);
    }

    private static void trackGetConfigs(String namespace) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62197")) {
            change.ipc$dispatch("62197", new Object[]{namespace});
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("__namespace__", namespace);
        trackEvent(MANAGER_PREFIX + "getConfigs", extra);
    }

    private static void trackGetCustomConfig(String namespace) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62199")) {
            change.ipc$dispatch("62199", new Object[]{namespace});
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("__namespace__", namespace);
        trackEvent(MANAGER_PREFIX + "getCustomConfig", extra);
    }

    /**
     * Appends the build suffix to the id and sends the event with a zero numeric value; exceptions
     * from the tracker are discarded here as well.
     */
    private static void trackEvent(@NonNull String eventId, @Nullable Map<String, String> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62262")) {
            change.ipc$dispatch("62262", new Object[]{eventId, extra});
            return;
        }
        try {
            // For example, "__orange_manager__getConfigs" becomes
            // "__orange_manager__getConfigs__debug__" in a debuggable build and
            // "__orange_manager__getConfigs__" otherwise.
            LTracker.trackEvent(eventId + (isDebugMode() ? "__debug__" : "__"), 0L, extra);
        } catch (Throwable ignore) {
        }
    }

    private static boolean isDebugMode() {
        IpChange change = $ipChange;
        // Reads the debuggable state from the application instance on every call, unless a patch
        // answers instead.
        return AndroidInstantRuntime.support(change, "62157") ? (Boolean) change.ipc$dispatch("62157", new Object[0]) : BuildVariant.isDebuggable(BaseApplication.get());
    }

    private static boolean isDisabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62091")) {
            return (Boolean) change.ipc$dispatch("62091", new Object[0]);
        }
        // Without a patch this returns false, so every Safely method goes on to record its event.
        return false;
    }

}
