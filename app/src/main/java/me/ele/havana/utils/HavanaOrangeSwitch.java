/*
 * Wraps remote switches for the account login flow that live in the "android_ele_account" config
 * namespace, plus small helpers used around login routing. The first call to isEnabled,
 * isEnabledFor or refresh runs initOrange. It fetches the ConfigStore, copies the current enable
 * value into Hawk, registers a listener that repeats that copy on each config change, and derives
 * the enabled flag from Hawk. isHideDowngrade reads its key directly from the same store, while
 * isOldLoginModuleOffline asks an A/B experiment instead. The map getters, rebuildUrl and
 * isResponseCode keep no state.
 */
package me.ele.havana.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.jvsabtest.JarvisTools;
import me.ele.router.Request2;
import me.ele.service.address.ConfigStore;

public final class HavanaOrangeSwitch {
    private static transient IpChange $ipChange;
    private static final String ORANGE_NAMESPACE = "android_ele_account";
    private static final String ENABLE_KEY = "havana_orange_enable";
    private static final String HIDE_DOWNGRADE_KEY = "havana_orange_hide_downgrade";
    private static final String DEBUG_EUS_KEY = "havana_orange_debug_eus_enable";
    /**
     * Shared by initOrange, its listener and isHideDowngrade. A non-null value makes initOrange
     * skip its setup, so later calls do not add another listener.
     */
    private static ConfigStore configService;
    private static boolean enabled;

    public HavanaOrangeSwitch() {
    }

    // Initializes the config listener; always reports enabled.
    public static boolean isEnabled() {
        // If the runtime supports this id, $ipChange supplies the result and the body is skipped;
        // the other methods in this class open with the same check.
        if (AndroidInstantRuntime.support($ipChange, "56621")) {
            return (Boolean) $ipChange.ipc$dispatch("56621", new Object[0]);
        } else {
            initOrange();
            return true;
        }
    }

    /**
     * Shares the one-time setup of isEnabled and returns true for any source.
     */
    public static boolean isEnabledFor(String source) {
        if (AndroidInstantRuntime.support($ipChange, "56627")) {
            return (Boolean) $ipChange.ipc$dispatch("56627", new Object[]{source});
        } else {
            initOrange();
            return true;
        }
    }

    /**
     * Only triggers the setup in initOrange. Once the store is held, later calls do nothing, and
     * updates arrive through the listener instead.
     */
    public static void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "56606")) {
            $ipChange.ipc$dispatch("56606", new Object[0]);
        } else {
            initOrange();
        }
    }

    private static void initOrange() {
        if (AndroidInstantRuntime.support($ipChange, "56654")) {
            $ipChange.ipc$dispatch("56654", new Object[0]);
        } else {
            if (configService == null) {
                configService = BaseApplication.getInstance(ConfigStore.class);
                // Syncing before the Hawk read at the end of this block means the remote value,
                // when present, is already stored in Hawk by the time enabled is derived.
                syncEnableSwitch(configService);
                // The listener ignores the map it receives and re-reads the value from the held
                // store through syncEnableSwitch.
                configService.addListener(new ConfigStore.ConfigListener("android_ele_account") {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigChanged(Map<String, String> config) {
                        if (!AndroidInstantRuntime.support($ipChange, "56462")) {
                            HavanaOrangeSwitch.syncEnableSwitch(HavanaOrangeSwitch.configService);
                        } else {
                            $ipChange.ipc$dispatch("56462", new Object[]{this, config});
                        }
                    }
                });

                // Example: Hawk holding "0" gives false. With no stored value the default "1"
                // applies, so enabled is true unless the debug key is stored as true.
                enabled = "1".equals(Hawk.get("havana_orange_enable", "1"))
                        && !Hawk.get("havana_orange_debug_eus_enable", false);
            }

        }
    }

    /**
     * Copies the remote enable value into Hawk, writing only when it differs from the stored one.
     * A null store or an empty value leaves both Hawk and enabled unchanged.
     */
    private static void syncEnableSwitch(ConfigStore store) {
        if (AndroidInstantRuntime.support($ipChange, "56660")) {
            $ipChange.ipc$dispatch("56660", new Object[]{store});
        } else {
            if (store != null) {
                String value = store.getConfigOrDefault("android_ele_account", "havana_orange_enable");
                if (!TextUtils.isEmpty(value)) {
                    if (!value.equals(Hawk.get("havana_orange_enable"))) {
                        Hawk.put("havana_orange_enable", value);
                    }

                    // Only "0" clears the flag here; any other value leaves enabled as it was.
                    if ("0".equals(value)) {
                        enabled = false;
                    }
                }
            }

        }
    }

    /**
     * Fetches the store lazily without registering the listener. Returns true only when the
     * hide-downgrade key reads exactly "1"; a missing store gives false.
     */
    public static boolean isHideDowngrade() {
        if (AndroidInstantRuntime.support($ipChange, "56638")) {
            return (Boolean) $ipChange.ipc$dispatch("56638", new Object[0]);
        } else {
            if (configService == null) {
                configService = BaseApplication.getInstance(ConfigStore.class);
            }

            return configService != null ? "1".equals(configService.getConfigOrDefault("android_ele_account", "havana_orange_hide_downgrade")) : false;
        }
    }

    /**
     * Returns the value for key when it is a String. A null map, a missing key, or a non-String
     * value (caught as ClassCastException) gives defaultValue.
     */
    public static String getString(Map map, String key, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "56592")) {
            return (String) $ipChange.ipc$dispatch("56592", new Object[]{map, key, defaultValue});
        } else {
            if (map != null) {
                Object value = map.get(key);
                if (value == null) {
                    return defaultValue;
                }

                try {
                    return (String) value;
                } catch (ClassCastException e) {
                    return defaultValue;
                }
            }

            return defaultValue;
        }
    }

    /**
     * A Boolean value is returned as is. Anything else goes through Boolean.valueOf on its text,
     * so "TRUE" gives true while "1" or "yes" gives false rather than the default.
     */
    public static boolean getBoolean(Map map, String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "56573")) {
            return (Boolean) $ipChange.ipc$dispatch("56573", new Object[]{map, key, defaultValue});
        } else {
            if (map != null) {
                Object value = map.get(key);
                if (value == null) {
                    return defaultValue;
                }

                if (value instanceof Boolean) {
                    return (Boolean) value;
                }

                try {
                    return Boolean.valueOf(value.toString());
                } catch (Exception e) {
                    return defaultValue;
                }
            }

            return defaultValue;
        }
    }

    // Dispatches a new request to the given url, carrying over the query parameters of the original.
    public static void rebuildUrl(Request2 request, String url) {
        if (AndroidInstantRuntime.support($ipChange, "56559")) {
            $ipChange.ipc$dispatch("56559", new Object[]{request, url});
        } else {
            // The new request takes the original's context but the new url. Each query name is
            // then copied with the first value getQueryParameter finds for it, and the names come
            // from a Set, so each is appended once.
            Request2.Builder builder = Request2.builder(request.getContext(), url);
            Uri uri = request.getUri();
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null) {
                for (String name : queryParameterNames) {
                    builder.appendParam(name, uri.getQueryParameter(name));
                }
            }

            builder.dispatch();
        }
    }

    /**
     * A null response counts as not matching; otherwise the response's code field is compared with
     * code.
     */
    public static boolean isResponseCode(RpcResponse response, int code) {
        return AndroidInstantRuntime.support($ipChange, "56608") ? (Boolean) $ipChange.ipc$dispatch("56608", new Object[]{response, code}) : response == null ? false : code == response.code;
    }

    /**
     * Reads the "old_login_module_offline" experiment with "0" as the default for its flag, and is
     * true only when the flag's text is "1". The flag value and source are logged whenever the
     * flag is present.
     */
    public static boolean isOldLoginModuleOffline(String source) {
        if (AndroidInstantRuntime.support($ipChange, "56643")) {
            return (Boolean) $ipChange.ipc$dispatch("56643", new Object[]{source});
        } else {
            Map<String, Object> defaults = new HashMap<>();
            defaults.put("oldLoginModuleOffline", "0");
            Map result = JarvisTools.activatedExprimentByCode("old_login_module_offline", defaults);
            if (result.get("oldLoginModuleOffline") != null) {
                AccountTracker.logMessage("ElemeAccountLogin", 5, "HavanaLoginRoute:isOldLoginModuleOffline:" + result.get("oldLoginModuleOffline") + ",source==" + source);
            }

            return result.get("oldLoginModuleOffline") == null ? false : TextUtils.equals(String.valueOf(result.get("oldLoginModuleOffline")), "1");
        }
    }
}
