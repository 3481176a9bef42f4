/*
 * Groups helpers for the account and login flow: switches backed by the ConfigStore namespace
 * android_ele_account and cached in Hawk, lenient readers of loosely typed maps, forwarding of a
 * routed request's query string to a new URI, an RPC response code check, and an A/B experiment
 * lookup through JarvisTools. initOrangeService fetches the ConfigStore on first use, copies the
 * enable switch into Hawk and subscribes, so later config loads repeat that copy. isEnabled,
 * isEnabledFor and refreshOrangeConfig run that initialisation, while isHideDowngrade fetches the
 * store on its own without subscribing.
 */
package me.ele.havana.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.jvsabtest.JarvisTools;
import me.ele.router.UriRequest;
import me.ele.service.address.ConfigStore;

public final class OrangeSwitches {
    private static transient IpChange $ipChange;
    private static final String ORANGE_NAMESPACE = "android_ele_account";
    private static final String ORANGE_ENABLE_KEY = "havana_orange_enable";
    private static final String ORANGE_HIDE_DOWNGRADE_KEY = "havana_orange_hide_downgrade";
    private static final String ORANGE_DEBUG_EUS_KEY = "havana_orange_debug_eus_enable";

    static {
        ReportUtil.addClassCallTime(305499084);
    }

    /**
     * Set from Hawk in initOrangeService and cleared by loadEnableSwitch when the remote value is
     * "0".
     */
    private static boolean orangeEnabled = false;
    /**
     * Stays null until first use; once it is non-null, initOrangeService skips fetching and
     * subscribing.
     */
    private static ConfigStore orangeConfigService = null;

    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55316")) {
            return (Boolean) ipChange.ipc$dispatch("55316", new Object[0]);
        } else {
            // The local body initialises the service and then returns true; in isEnabledFor,
            // userID is not consulted.
            initOrangeService();
            return true;
        }
    }

    public static boolean isEnabledFor(String userID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55319")) {
            return (Boolean) ipChange.ipc$dispatch("55319", new Object[]{userID});
        } else {
            initOrangeService();
            return true;
        }
    }

    public static void refreshOrangeConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55311")) {
            ipChange.ipc$dispatch("55311", new Object[0]);
        } else {
            initOrangeService();
        }
    }

    private static void initOrangeService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55325")) {
            ipChange.ipc$dispatch("55325", new Object[0]);
        } else {
            // The null check means the subscription is added once, as long as getInstance returns
            // a service.
            if (orangeConfigService == null) {
                orangeConfigService = BaseApplication.getInstance(ConfigStore.class);
                loadEnableSwitch(orangeConfigService);
                orangeConfigService.addSubscriber(new ConfigStore.ConfigSubscriber("android_ele_account") {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1526844761);
                    }

                    @Override
                    public void onConfigLoaded(Map<String, String> map) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "55335")) {
                            ipChange.ipc$dispatch("55335", new Object[]{this, map});
                        } else {
                            // Each later config load repeats the copy into Hawk, reading the
                            // service through the static field.
                            OrangeSwitches.loadEnableSwitch(OrangeSwitches.orangeConfigService);
                        }
                    }
                });

                // Computed after loadEnableSwitch, so a fresh remote value is already in Hawk.
                // With nothing stored, the switch defaults to "1" and the debug flag to false,
                // which gives true.
                orangeEnabled = "1".equals(Hawk.get("havana_orange_enable", "1"))
                        && !Hawk.get("havana_orange_debug_eus_enable", false).booleanValue();
            }
        }
    }

    private static void loadEnableSwitch(ConfigStore configService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55327")) {
            ipChange.ipc$dispatch("55327", new Object[]{configService});
        } else {
            if (configService != null) {
                String enableValue = configService.getConfig("android_ele_account", "havana_orange_enable");
                // An empty or missing remote value leaves Hawk and the flag untouched, and Hawk is
                // written only when the value differs from the saved one.
                if (!TextUtils.isEmpty(enableValue)) {
                    String saved = Hawk.get("havana_orange_enable");
                    if (!enableValue.equals(saved)) {
                        Hawk.put("havana_orange_enable", enableValue);
                    }

                    // Only "0" changes the flag here, and only to false; it is set to true only in
                    // initOrangeService, from Hawk.
                    if ("0".equals(enableValue)) {
                        orangeEnabled = false;
                    }
                }
            }

        }
    }

    public static boolean isHideDowngrade() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55320")) {
            return (Boolean) ipChange.ipc$dispatch("55320", new Object[0]);
        } else {
            // Fetches the store lazily but adds no subscriber; if this runs first, a later
            // initOrangeService call finds the field non-null and skips its own setup.
            if (orangeConfigService == null) {
                orangeConfigService = BaseApplication.getInstance(ConfigStore.class);
            }

            if (orangeConfigService != null) {
                String disableValue = orangeConfigService.getConfig("android_ele_account", "havana_orange_hide_downgrade");
                // Only the exact string "1" returns true; null or any other value returns false.
                return "1".equals(disableValue);
            } else {
                return false;
            }
        }
    }

    public static String getStringOrDefault(Map attrs, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55308")) {
            return (String) ipChange.ipc$dispatch("55308", new Object[]{attrs, key, defaultValue});
        } else {
            if (attrs != null) {
                Object objValue = attrs.get(key);
                if (objValue == null) {
                    return defaultValue;
                } else {
                    try {
                        // A value that is not a String, such as an Integer 5, fails this cast and
                        // yields defaultValue instead of being converted.
                        return (String) objValue;
                    } catch (ClassCastException e) {
                        return defaultValue;
                    }
                }
            } else {
                return defaultValue;
            }
        }
    }

    public static boolean getBooleanOrDefault(Map attrs, String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55304")) {
            return (Boolean) ipChange.ipc$dispatch("55304", new Object[]{attrs, key, defaultValue});
        } else {
            if (attrs != null) {
                Object objValue = attrs.get(key);
                if (objValue == null) {
                    return defaultValue;
                } else if (objValue instanceof Boolean) {
                    return ((Boolean) objValue).booleanValue();
                } else {
                    try {
                        // Values that are not Boolean go through their string form: "true" in any
                        // letter case gives true, and anything else, such as "1" or "yes", gives
                        // false.
                        return Boolean.valueOf(objValue.toString());
                    } catch (Exception e) {
                        return defaultValue;
                    }
                }
            } else {
                return defaultValue;
            }
        }
    }

    public static void forwardQueryParams(UriRequest req, String newUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55302")) {
            ipChange.ipc$dispatch("55302", new Object[]{req, newUri});
        } else {
            // The new request keeps the original Context, and for a repeated query key
            // getQueryParameter supplies only its first value.
            UriRequest.Builder uriBuilder = UriRequest.builder(req.getContext(), newUri);
            Uri uri = req.getUri();
            Set queryParamKeys = uri.getQueryParameterNames();
            if (queryParamKeys != null) {
                Iterator iterator = queryParamKeys.iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    uriBuilder.addParam(key, uri.getQueryParameter(key));
                }
            }

            // Nothing is routed until dispatch is called, after all parameters have been added.
            uriBuilder.dispatch();
        }
    }

    public static boolean isResponseCodeMatch(RpcResponse response, int targetCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55313")) {
            return (Boolean) ipChange.ipc$dispatch("55313", new Object[]{response, targetCode});
        } else {
            // A null response never matches.
            return response != null && targetCode == response.code;
        }
    }

    public static boolean isOldLoginModuleOffline(String func) {
        IpChange ipChange = $ipChange;
        boolean offline = false;
        if (AndroidInstantRuntime.support(ipChange, "55323")) {
            return ((Boolean) ipChange.ipc$dispatch("55323", new Object[]{func})).booleanValue();
        } else {
            String expKey = "old_login_module_offline";
            HashMap alist_def = new HashMap();
            alist_def.put("oldLoginModuleOffline", "0");
            // alist_def supplies oldLoginModuleOffline = "0" as the default parameter for the
            // experiment.
            Map params = JarvisTools.activatedExprimentByCode(expKey, alist_def);
            if (params.get("oldLoginModuleOffline") != null) {
                String paramsStr = String.valueOf(params.get("oldLoginModuleOffline"));
                ElemeAccountTracker.logError("ElemeAccountLogin", 5, "HavanaLoginRoute:isOldLoginModuleOffline:" + paramsStr + ",source==" + func);
                // Only the string "1" marks the old module offline; whenever the key is present,
                // its value and the caller tag func are logged.
                offline = TextUtils.equals(paramsStr, "1");
            }

            return offline;
        }
    }
}
