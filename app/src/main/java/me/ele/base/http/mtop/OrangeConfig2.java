/*
 * Reads account-group flags from a remote ConfigStore and keeps the enable flag mirrored into Hawk
 * storage, plus two map lookup helpers that fall back on missing or unusable values. Each method
 * first checks AndroidInstantRuntime.support and, when it returns true, returns the $ipChange
 * dispatch result instead of running its own body. initOrange sets up once: it fetches the store,
 * applies the current config, registers a change listener, then derives enabled. The static
 * orangeService and enabled fields are shared by all of this.
 */
package me.ele.base.http.mtop;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.address.ConfigStore;

public final class OrangeConfig2 {

    /**
     * Used both as the remote config key and as the Hawk storage key, so the remote value and the
     * stored copy line up.
     */
    private static final String enableKey = "havana_orange_enable";
    private static final String hideDowngradeKey = "havana_orange_hide_downgrade";
    private static final String debugEusEnableKey = "havana_orange_debug_eus_enable";

    private static final String accountGroup = "android_ele_account";

    private static ConfigStore orangeService;
    /**
     * Computed in initOrange; after that, applyOrangeConfig can only set it to false, never back
     * to true.
     */
    private static boolean enabled;

    /**
     * Runs the one-time setup and then returns true in every case.
     */
    public static boolean ensureReady() {
        if (AndroidInstantRuntime.support($ipChange, "86338")) {
            return ((Boolean) $ipChange.ipc$dispatch("86338", new Object[]{})).booleanValue();
        }
        initOrange();
        return true;
    }

    /**
     * apiName plays no part in the result; the behaviour matches ensureReady.
     */
    public static boolean ensureReadyFor(@SuppressWarnings("unused") String apiName) {
        if (AndroidInstantRuntime.support($ipChange, "86344")) {
            return ((Boolean) $ipChange.ipc$dispatch("86344", new Object[]{apiName})).booleanValue();
        }
        initOrange();
        return true;
    }

    public static void prepareOrange() {
        if (AndroidInstantRuntime.support($ipChange, "86330")) {
            $ipChange.ipc$dispatch("86330", new Object[0]);
            return;
        }
        initOrange();
    }

    private static void initOrange() {
        if (AndroidInstantRuntime.support($ipChange, "86353")) {
            $ipChange.ipc$dispatch("86353", new Object[0]);
            return;
        }
        // The null check makes setup run at most once, as long as orangeService stays null until
        // this point.
        if (orangeService == null) {
            orangeService = BaseApplication.getInstance(ConfigStore.class);

            applyOrangeConfig(orangeService);
            // The listener ignores the map it is given and rereads the store through
            // orangeService.
            orangeService.addListener(new ConfigStore.ConfigListener(accountGroup) {
                private static transient IpChange $ipChange;

                @Override
                public void onConfigChanged(Map<String, String> namespaceConfig) {
                    if (AndroidInstantRuntime.support($ipChange, "86038")) {
                        $ipChange.ipc$dispatch("86038", new Object[]{this, namespaceConfig});
                        return;
                    }
                    applyOrangeConfig(orangeService);
                }
            });

            // Runs after applyOrangeConfig, so a remote "0" has already reached Hawk. With nothing
            // stored, the default "1" applies, so enabled is true unless the debug flag is stored
            // as true.
            enabled = "1".equals(Hawk.get(enableKey, "1")) && !Hawk
                    .get(debugEusEnableKey, false);
        }
    }

    private static void applyOrangeConfig(ConfigStore store) {
        if (AndroidInstantRuntime.support($ipChange, "86362")) {
            $ipChange.ipc$dispatch("86362", new Object[]{store});
            return;
        }
        if (store != null) {
            String oldValue;
            String newValue = store.getConfigOrDefault(accountGroup, enableKey);
            // A null or empty remote value leaves both Hawk and enabled unchanged.
            if (!TextUtils.isEmpty(newValue)) {
                oldValue = Hawk.get(enableKey);
                // Writes to Hawk only when the value differs from what is stored.
                if (!newValue.equals(oldValue)) {
                    Hawk.put(enableKey, newValue);
                }

                if ("0".equals(newValue)) {
                    enabled = false;
                }
            }
        }
    }

    public static boolean isHideDowngrade() {
        if (AndroidInstantRuntime.support($ipChange, "86350")) {
            return ((Boolean) $ipChange.ipc$dispatch("86350", new Object[]{})).booleanValue();
        }
        if (orangeService == null) {
            orangeService = BaseApplication.getInstance(ConfigStore.class);
        }
        // Returns true only for exactly "1". A missing store or value gives false.
        String result = orangeService != null ? orangeService
                        .getConfigOrDefault(accountGroup, hideDowngradeKey) : null;
        return "1".equals(result);
    }

    public static String getStringOr(Map map, String key, String fallback) {
        if (AndroidInstantRuntime.support($ipChange, "86324")) {
            return (String) $ipChange.ipc$dispatch("86324", new Object[]{map, key, fallback});
        }
        if (map != null) {
            Object object = map.get(key);
            if (object == null) {
                return fallback;
            } else {
                try {
                    // A value that is not a String throws ClassCastException here, so the caller
                    // gets fallback.
                    return (String) object;
                } catch (ClassCastException ex) {
                    return fallback;
                }
            }
        } else {
            return fallback;
        }
    }

    public static boolean getBooleanOr(Map map, String key, boolean fallback) {
        if (AndroidInstantRuntime.support($ipChange, "86311")) {
            return ((Boolean) $ipChange.ipc$dispatch("86311", new Object[]{map, key, Boolean.valueOf(fallback)})).booleanValue();
        }
        if (map != null) {
            Object object = map.get(key);
            if (object == null) {
                return fallback;
            }
            if (object instanceof Boolean) {
                return (Boolean) object;
            }
            try {
                // Boolean.valueOf is true only for "true" in any letter case, so values such as
                // "1" yield false rather than fallback.
                return Boolean.valueOf((object.toString())).booleanValue();
            } catch (Exception ignored) {
                return fallback;
            }
        } else {
            return fallback;
        }
    }

    private static transient IpChange $ipChange;
}
