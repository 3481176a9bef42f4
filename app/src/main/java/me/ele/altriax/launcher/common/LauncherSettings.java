/*
 * Holds a process-wide, replaceable settings object: a string key/value map plus Runnables stored
 * under keys. It is reached through getInstance, which creates one on first use unless setInstance
 * installed another. The getters return the live maps, so changes made through them are seen by
 * every holder of the instance.
 */
package me.ele.altriax.launcher.common;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class LauncherSettings {
    private static transient IpChange $ipChange;
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, Runnable> callbacks = new HashMap<>();
    private static LauncherSettings instance;

    public static final String OFFLINE_EXPIRED_KEY = "altriax_setting_offline_expired";

    public static final String HOME_PAGE_NAME_KEY = "altriax_setting_home_page_name";

    public static final String IDLE_LAUNCH_FLOW_KEY = "idle_launch_flow";

    public static LauncherSettings getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "183147")) {
            return (LauncherSettings) $ipChange.ipc$dispatch("183147", new Object[0]);
        }
        // setInstance(null) makes the next call here build a fresh, empty instance.
        if (instance == null) {
            instance = new LauncherSettings();
        }
        return instance;
    }

    public void putSetting(@NonNull String key, @NonNull String value) {
        if (AndroidInstantRuntime.support($ipChange, "183137")) {
            $ipChange.ipc$dispatch("183137", new Object[]{this, key, value});
            return;
        }
        // Overwrites any earlier value for the key.
        this.settings.put(key, value);
    }

    public Map<String, String> getSettings() {
        if (AndroidInstantRuntime.support($ipChange, "183166")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("183166", new Object[]{this});
        }
        return settings;
    }

    public static void setInstance(LauncherSettings launcherSettings) {
        if (AndroidInstantRuntime.support($ipChange, "183173")) {
            $ipChange.ipc$dispatch("183173", new Object[]{launcherSettings});
            return;
        }
        instance = launcherSettings;
    }

    public Map<String, Runnable> getCallbacks() {
        if (AndroidInstantRuntime.support($ipChange, "183157")) {
            return (Map<String, Runnable>) $ipChange.ipc$dispatch("183157", new Object[]{this});
        }
        return callbacks;
    }

    public void setCallback(String key, Runnable callback) {
        if (AndroidInstantRuntime.support($ipChange, "183181")) {
            $ipChange.ipc$dispatch("183181", new Object[]{this, key, callback});
            return;
        }
        // A later callback under the same key replaces the earlier one; nothing in this class runs
        // them.
        this.callbacks.put(key, callback);
    }
}
