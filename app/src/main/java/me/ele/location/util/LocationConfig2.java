/*
 * Reads the location SDK's tuning values from the remote config group android_location_sdk and
 * keeps a local copy of them in PrefsStore. A single lazily created instance registers a listener
 * that rewrites fifteen keys into preferences on every config update. Each typed getter asks the
 * remote config first with an empty default and, only if that comes back empty, falls back to the
 * stored copy and then to a fixed default, before parsing the text into a flag, number or list.
 * getString, getInt and the two compare methods read the remote config only and never consult the
 * stored copy.
 */
package me.ele.location.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.utils.AbTestHelper;

public class LocationConfig2 {
    /**
     * Each method first asks AndroidInstantRuntime whether $ipChange handles its id; when it does,
     * the method returns whatever ipc$dispatch returns and its own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * The KEY_ constants hold the same text as the string literals used in the listener and
     * getters below, so renaming a key means changing every literal as well as its constant.
     */
    private static final String CONFIG_GROUP = "android_location_sdk";
    private static final String KEY_ENABLE_WIFI_CACHE_LOCATE = "enable_wifi_cache_locate";
    private static final String KEY_WIFI_ADDR_BLACK_LIST = "wifi_addr_black_list";
    private static final String KEY_WIFI_CACHE_EXPIRE_TIME = "wifi_cache_expire_time";
    private static final String KEY_ENABLE_ALI_VM = "enable_ali_vm";
    private static final String KEY_AMAP_CACHE_CALLBACK_TIME = "amap_cache_callback_time";
    private static final String KEY_AMAP_CACHE_TIMEOUT = "amap_cache_timeout";
    private static final String KEY_DEFAULT_LOCATE_TIMEOUT = "default_locate_timeout";
    private static final String KEY_ENABLE_RELOCATE_FOR_13 = "enable_relocate_for_13";
    private static final String KEY_RELOCATE_INTERVAL = "relocate_interval";
    private static final String KEY_RELOCATE_EXPIRE_CONDITION = "relocate_expire_condition";
    private static final String KEY_ENABLE_SYSTEM_LOCATE_NEW = "enable_system_locate_new";
    private static final String KEY_SYSTEM_LOCATE_TIMEOUT_MILLS = "system_locate_timeout_mills";
    private static final String KEY_CONTINUOUS_LOCATE = "continuous_locate";
    private static final String KEY_CONTINUOUS_LOCATE_TIMES = "continuous_locate_times";
    private static final String KEY_ENABLE_SCENE_PERMISSION = "enable_scene_permission";
    /**
     * Set once by getInstance; creating it is what registers the config listener, so nothing is
     * mirrored into preferences before the first getInstance call.
     */
    private static LocationConfig2 INSTANCE;

    public static LocationConfig2 getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "145523")) {
            return (LocationConfig2)$ipChange.ipc$dispatch("145523", new Object[0]);
        } else {
            // The check is repeated inside the lock so that two threads racing past the first test
            // still construct the instance, and register a listener, only once.
            if (INSTANCE == null) {
                synchronized(LocationConfig2.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new LocationConfig2();
                    }
                }
            }

            return INSTANCE;
        }
    }

    private LocationConfig2() {
        // Mirrors the remote config into local preferences whenever it changes
        OrangeConfig.getInstance().registerListener(new String[]{"android_location_sdk"}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if (AndroidInstantRuntime.support($ipChange, "145759")) {
                    $ipChange.ipc$dispatch("145759", new Object[]{this, s, map});
                } else {
                    // Every key is read again from the remote config with its own default, so a
                    // key missing remotely is stored as that default (525600 for
                    // wifi_cache_expire_time, 1 for enable_scene_permission); all fifteen values
                    // are rewritten together, not just changed ones, and apply writes the batch
                    // asynchronously.
                    PrefsStore.getInstance().getPreferences().edit().putString("enable_wifi_cache_locate", OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_wifi_cache_locate", "0")).putString("wifi_addr_black_list", OrangeConfig.getInstance().getConfig("android_location_sdk", "wifi_addr_black_list", "")).putString("wifi_cache_expire_time", OrangeConfig.getInstance().getConfig("android_location_sdk", "wifi_cache_expire_time", "525600")).putString("enable_ali_vm", OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_ali_vm", "0")).putString("amap_cache_callback_time", OrangeConfig.getInstance().getConfig("android_location_sdk", "amap_cache_callback_time", "0")).putString("amap_cache_timeout", OrangeConfig.getInstance().getConfig("android_location_sdk", "amap_cache_timeout", "0")).putString("default_locate_timeout", OrangeConfig.getInstance().getConfig("android_location_sdk", "default_locate_timeout", "25000")).putString("enable_relocate_for_13", OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_relocate_for_13", "0")).putString("enable_system_locate_new", OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_system_locate_new", "0")).putString("system_locate_timeout_mills", OrangeConfig.getInstance().getConfig("android_location_sdk", "system_locate_timeout_mills", "1500")).putString("relocate_interval", OrangeConfig.getInstance().getConfig("android_location_sdk", "relocate_interval", "100")).putString("relocate_expire_condition", OrangeConfig.getInstance().getConfig("android_location_sdk", "relocate_expire_condition", "604800")).putString("continuous_locate", OrangeConfig.getInstance().getConfig("android_location_sdk", "continuous_locate", "0")).putString("continuous_locate_times", OrangeConfig.getInstance().getConfig("android_location_sdk", "continuous_locate_times", "3")).putString("enable_scene_permission", OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_scene_permission", "1")).apply();
                }
            }
        }, true);
    }

    /**
     * Returns the remote value for any key in the group, or s1 when the config returns its
     * default; unlike the typed getters it has no stored-copy fallback.
     */
    public String getString(String s, String s1) {
        return AndroidInstantRuntime.support($ipChange, "145595") ? (String)$ipChange.ipc$dispatch("145595", new Object[]{this, s, s1}) : OrangeConfig.getInstance().getConfig("android_location_sdk", s, s1);
    }

    public int getInt(String s, int i) {
        if (AndroidInstantRuntime.support($ipChange, "145574")) {
            return (Integer)$ipChange.ipc$dispatch("145574", new Object[]{this, s, i});
        } else {
            // A null default means a missing key yields null, which Integer.parseInt rejects; the
            // catch then returns i, as it also does for text such as "12.5" or a number beyond int
            // range.
            String s2 = this.getString(s, (String)null);

            try {
                return Integer.parseInt(s2);
            } catch (Exception var5) {
                return i;
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so with a null defValue and a null targetValue a
     * missing key counts as a match.
     */
    public boolean isConfigEqual(String key, String defValue, String targetValue) {
        if (AndroidInstantRuntime.support($ipChange, "145512")) {
            return (Boolean)$ipChange.ipc$dispatch("145512", new Object[]{this, key, defValue, targetValue});
        } else {
            return TextUtils.equals(this.getString(key, defValue), targetValue);
        }
    }

    /**
     * Exact negation of isConfigEqual for the same arguments.
     */
    public boolean isConfigNotEqual(String key, String defValue, String targetValue) {
        return AndroidInstantRuntime.support($ipChange, "145632") ? (Boolean)$ipChange.ipc$dispatch("145632", new Object[]{this, key, defValue, targetValue}) : !TextUtils.equals(this.getString(key, defValue), targetValue);
    }

    public int getRelocateExpireCondition() {
        if (AndroidInstantRuntime.support($ipChange, "145581")) {
            return (Integer)$ipChange.ipc$dispatch("145581", new Object[]{this});
        } else {
            // The empty default lets an absent remote value be detected so the stored copy written
            // by the listener is used instead; a remote value that is present but empty also falls
            // through.
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "relocate_expire_condition", "");
            if (TextUtils.isEmpty(value)) {
                value = PrefsStore.getInstance().getString("relocate_expire_condition", "604800");
            }

            // Text that does not parse as an int, such as "7d", yields 604800 even when a value
            // was stored.
            return this.parseIntOrDefault(value, 604800);
        }
    }

    public int getRelocateInterval() {
        if (AndroidInstantRuntime.support($ipChange, "145589")) {
            return (Integer)$ipChange.ipc$dispatch("145589", new Object[]{this});
        } else {
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "relocate_interval", "");
            if (TextUtils.isEmpty(value)) {
                value = PrefsStore.getInstance().getString("relocate_interval", "100");
            }

            // Same lookup as getRelocateExpireCondition with 100 as the default; an unparsable
            // stored value also gives 100.
            return this.parseIntOrDefault(value, 100);
        }
    }

    public int getContinuousLocateTimes() {
        if (AndroidInstantRuntime.support($ipChange, "145547")) {
            return (Integer)$ipChange.ipc$dispatch("145547", new Object[]{this});
        } else {
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "continuous_locate_times", "");
            if (TextUtils.isEmpty(value)) {
                value = PrefsStore.getInstance().getString("continuous_locate_times", "3");
            }

            // Falls back to 3 when neither source gives a parsable int; zero or negative numbers
            // are returned as given.
            return this.parseIntOrDefault(value, 3);
        }
    }

    public boolean isRelocateFor13Enabled() {
        if (AndroidInstantRuntime.support($ipChange, "145474")) {
            return (Boolean)$ipChange.ipc$dispatch("145474", new Object[]{this});
        } else {
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_relocate_for_13", "");
            if (TextUtils.isEmpty(value)) {
                value = PrefsStore.getInstance().getString("enable_relocate_for_13", "0");
            }

            // Like the other is...Enabled getters, only the exact text "1" turns the feature on;
            // "true", " 1" or "01" all read as off.
            return "1".equals(value);
        }
    }

    public boolean isSystemLocateNewEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "145490")) {
            return (Boolean)$ipChange.ipc$dispatch("145490", new Object[]{this});
        } else {
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_system_locate_new", "");
            if (TextUtils.isEmpty(value)) {
                value = PrefsStore.getInstance().getString("enable_system_locate_new", "0");
            }

            return "1".equals(value);
        }
    }

    public boolean isContinuousLocateEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "145467")) {
            return (Boolean)$ipChange.ipc$dispatch("145467", new Object[]{this});
        } else {
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "continuous_locate", "");
            if (TextUtils.isEmpty(value)) {
                value = PrefsStore.getInstance().getString("continuous_locate", "0");
            }

            return "1".equals(value);
        }
    }

    public boolean isWifiCacheLocateEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "145504")) {
            return (Boolean)$ipChange.ipc$dispatch("145504", new Object[]{this});
        } else {
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_wifi_cache_locate", "");
            if (TextUtils.isEmpty(value)) {
                value = PrefsStore.getInstance().getString("enable_wifi_cache_locate", "0");
            }

            // With no remote or stored value the default "0" keeps Wi-Fi cache locating off.
            boolean enable = "1".equals(value);
            return enable;
        }
    }

    public boolean isScenePermissionEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "145482")) {
            return (Boolean)$ipChange.ipc$dispatch("145482", new Object[]{this});
        } else {
            String enableScenePermission = OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_scene_permission", "");
            if (TextUtils.isEmpty(enableScenePermission)) {
                // Unlike the other flags, the fallback here is "1", so scene permission is on when
                // neither the remote config nor the stored copy holds a value.
                enableScenePermission = PrefsStore.getInstance().getString("enable_scene_permission", "1");
            }

            boolean enabled = "1".equals(enableScenePermission);
            return enabled;
        }
    }

    public String[] getWifiAddrBlackList() {
        if (AndroidInstantRuntime.support($ipChange, "145609")) {
            return (String[])$ipChange.ipc$dispatch("145609", new Object[]{this});
        } else {
            String config = OrangeConfig.getInstance().getConfig("android_location_sdk", "wifi_addr_black_list", "");
            if (TextUtils.isEmpty(config)) {
                config = PrefsStore.getInstance().getString("wifi_addr_black_list", "");
            }

            // Returns null, not an empty array, when both sources are empty; otherwise entries are
            // split on commas without trimming, so "a, b" gives "a" and " b", and trailing empty
            // entries are dropped by String.split.
            return !TextUtils.isEmpty(config) ? config.split(",") : null;
        }
    }

    public long getDefaultLocateTimeout() {
        if (AndroidInstantRuntime.support($ipChange, "145566")) {
            return (Long)$ipChange.ipc$dispatch("145566", new Object[]{this});
        } else {
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "default_locate_timeout", "");
            if (TextUtils.isEmpty(value)) {
                // When nothing is stored the result is 10000; once the listener has run, the
                // stored copy holds the remote value or the listener's own default of 25000.
                value = PrefsStore.getInstance().getString("default_locate_timeout", "10000");
            }

            // The value is parsed as an int and then widened, so text beyond int range falls back
            // to 10000 instead of being read as a long.
            long val = (long)this.parseIntOrDefault(value, 10000);
            return val;
        }
    }

    public long getSystemLocateTimeoutMills() {
        if (AndroidInstantRuntime.support($ipChange, "145601")) {
            return (Long)$ipChange.ipc$dispatch("145601", new Object[]{this});
        } else {
            String value = OrangeConfig.getInstance().getConfig("android_location_sdk", "system_locate_timeout_mills", "");
            if (TextUtils.isEmpty(value)) {
                value = PrefsStore.getInstance().getString("system_locate_timeout_mills", "1500");
            }

            // Parsed as an int and widened like getDefaultLocateTimeout, with 1500 as both the
            // stored-copy default and the parse fallback.
            long val = (long)this.parseIntOrDefault(value, 1500);
            return val;
        }
    }

    public long getWifiCacheExpireTimeMillis() {
        if (AndroidInstantRuntime.support($ipChange, "145622")) {
            return (Long)$ipChange.ipc$dispatch("145622", new Object[]{this});
        } else {
            // The config value is in minutes; this default is kept when neither source holds a
            // parsable number.
            long minutes = 525600L;
            String val = OrangeConfig.getInstance().getConfig("android_location_sdk", "wifi_cache_expire_time", "");
            if (TextUtils.isEmpty(val)) {
                val = PrefsStore.getInstance().getString("wifi_cache_expire_time", "525600");
            }

            if (!TextUtils.isEmpty(val)) {
                try {
                    // A value that fails Long.parseLong leaves minutes at 525600 instead of
                    // throwing; zero or negative numbers pass through unchanged.
                    minutes = Long.parseLong(val);
                } catch (Throwable var5) {
                }
            }

            // Converts minutes to milliseconds in long arithmetic: the default gives 525600 * 60 *
            // 1000 = 31,536,000,000, which would not fit in an int.
            return minutes * 60L * 1000L;
        }
    }

    /**
     * Decided only by the remote config or its stored copy; it is separate from
     * LocationUtils.isAliVm, which reads a property of the device itself.
     */
    public boolean isAliVmEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "145450")) {
            return (Boolean)$ipChange.ipc$dispatch("145450", new Object[]{this});
        } else {
            String gcjEnabled = OrangeConfig.getInstance().getConfig("android_location_sdk", "enable_ali_vm", "");
            if (TextUtils.isEmpty(gcjEnabled)) {
                gcjEnabled = PrefsStore.getInstance().getString("enable_ali_vm", "0");
            }

            boolean enable = "1".equals(gcjEnabled);
            return enable;
        }
    }

    public int getAmapCacheCallbackTime() {
        if (AndroidInstantRuntime.support($ipChange, "145533")) {
            return (Integer)$ipChange.ipc$dispatch("145533", new Object[]{this});
        } else {
            String val = OrangeConfig.getInstance().getConfig("android_location_sdk", "amap_cache_callback_time", "");
            if (TextUtils.isEmpty(val)) {
                val = PrefsStore.getInstance().getString("amap_cache_callback_time", "0");
            }

            // Returns 0 when neither source holds a value or the value does not parse as an int;
            // getAmapCacheTimeout below follows the same path with its own key.
            return this.parseIntOrDefault(val, 0);
        }
    }

    public int getAmapCacheTimeout() {
        if (AndroidInstantRuntime.support($ipChange, "145541")) {
            return (Integer)$ipChange.ipc$dispatch("145541", new Object[]{this});
        } else {
            String val = OrangeConfig.getInstance().getConfig("android_location_sdk", "amap_cache_timeout", "");
            if (TextUtils.isEmpty(val)) {
                val = PrefsStore.getInstance().getString("amap_cache_timeout", "0");
            }

            return this.parseIntOrDefault(val, 0);
        }
    }

    public boolean isOtherSceneLocateEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "145460")) {
            return (Boolean)$ipChange.ipc$dispatch("145460", new Object[]{this});
        } else {
            // Comes from an A/B experiment through AbTestHelper rather than the config group, with
            // no stored fallback; the strategy value must be exactly "1", and the default "0"
            // means off.
            String result = (String) AbTestHelper.getExperimentValueNew("android_otherscene_locate_strategy", "strategy", "0");
            boolean enable = "1".equals(result);
            return enable;
        }
    }

    /**
     * Reassigns def only when parsing succeeds, so null, empty or non-numeric text returns the
     * caller's default; both branches return the same variable.
     */
    private int parseIntOrDefault(String val, int def) {
        if (AndroidInstantRuntime.support($ipChange, "145644")) {
            return (Integer)$ipChange.ipc$dispatch("145644", new Object[]{this, val, def});
        } else {
            try {
                def = Integer.parseInt(val);
                return def;
            } catch (Exception var4) {
                return def;
            }
        }
    }
}
