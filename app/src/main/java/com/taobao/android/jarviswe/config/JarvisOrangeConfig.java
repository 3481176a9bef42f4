/*
 * Supplies the Jarvis SDK's switches and configuration strings from Orange remote config, in two
 * ways. Some getters ask OrangeConfig live on each call, while others read a private
 * SharedPreferences file named after the jarvis_config_v2 group. The constructor's listener fills
 * that file whenever the group updates. Preference-backed switches therefore return the last
 * persisted Orange values, and fall back to their coded defaults until the first update is
 * written. Every method first offers its call to $ipChange through AndroidInstantRuntime and
 * returns that result when it is supported.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.util.EncodeUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.tmall.android.dai.internal.SdkContext;

import java.util.Map;

import org.json.JSONObject;

public class JarvisOrangeConfig implements IOrangeConfig {
    /**
     * When AndroidInstantRuntime reports support for a method's id string, each method returns
     * $ipChange's dispatch result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "JarvisOrangeConfig";

    /**
     * Read from the persisted preferences, not live from Orange; only the exact value "true" turns
     * the switch on.
     */
    private static final String DISABLE_OLD_JARVIS_IPV = "disableOldJarvisIPV";
    public static final String ORANGE_JARVIS_SET_GROUP_NAME = "jarvis_config_v2";
    /**
     * Preference key for isJarvisInit; a missing key counts as "enable", so Jarvis starts up by
     * default.
     */
    private static final String JARVIS_INIT = "tbAndroidJarvisInit";
    private static final String SDK_API_BLACKLIST = "sdk_black"; // jarvis黑名单系统版本, 例如 ["19", "23", "25"]
    private static final String UTTID_BLACKLIST = "black"; // jarvis黑名单，utdid列表, 例如 ["xxxx", "xxxx"];
    /**
     * Read live from the behavix group, unlike the native IPV keys below, which come from
     * preferences.
     */
    private static final String ENABLE_IPV = "enableIPV";
    private static final String ENABLE_NATIVE_IPV = "enableNativeIPV";
    private static final String ENABLE_NATIVE_IPV_PATCH = "enableNativeIPVPatch"; //是否开启new ipv修复补丁
    private static final String ENABLE_REAL_TIME_REGISTER = "realTimeRegister"; // 是否实时注册算法相关事件监听
    private static final String NATIVE_FEATURE_USE_NEW_TABLE = "nativeFeatureUseNewTable"; // 计算是否使用了新的feature表
    private static final String LOAD_STRATEGY_VER = "load_strategy_ver"; //场景加载策略
    public static final String WALLE_CONFIG_GROUP = "ODCP_walle_config";

    public static final String JARVIS_SCENE_CONFIG_GROUP = "jarvis_scenes";
    public static final String JARVIS_BASE_LIB_GROUP = "ODCP_python_base_lib";
    private static final String BEHAVIX_GROUP = "behavix";
    /**
     * Keys in the scene group with this prefix are resources: getSceneConfig leaves them out, and
     * getResourceByName fetches them one by one.
     */
    private static final String RES_PREFIX = "res_";

    public static final String JARVIS_RATIO_SPACE_NAME = "jarvis_ratio";
    public static final String JARVIS_SCENE_V3 = "jarvis_scenes_v3";

    public static final String CONFIG_SWITCH_KEY_ENABLE_LAYER_CONFIG = "enableLayerConfigExperiment"; // 是否开启分层能力

    public static final String JARVIS_SCENES_LAYER_GROUP = "jarvis_scenes_layer_v2"; // 场景-layer 映射表 orange 配置

    public static final String JARVIS_SCENES_V2 = "jarvis_scenes_cfg_v2";

    public static final String JARVIS_SCENES_BLACKLIST = "jarvis_scenes_blacklist";

    static {
        ReportUtil.addClassCallTime(-525640551);
        ReportUtil.addClassCallTime(138749653);
    }

    /**
     * Resolves the file through SdkContext's application context, so SdkContext must hold a
     * context before any preference-backed getter or the listener runs.
     */
    private SharedPreferences getPreference(String name) {
        if (AndroidInstantRuntime.support($ipChange, "192712")) {
            return (SharedPreferences) $ipChange.ipc$dispatch("192712", new Object[]{this, name});
        }
        return SdkContext.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Registering here means preference-backed switches only track Orange once an instance exists;
     * until the first update is written, they return their defaults.
     */
    public JarvisOrangeConfig() {
        JarvisLog.d(TAG, "initJarvisOrangeConfig");
        // orange变更通知
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_JARVIS_SET_GROUP_NAME}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean b) {
                if (AndroidInstantRuntime.support($ipChange, "192947")) {
                    $ipChange.ipc$dispatch("192947", new Object[]{this, namespace, Boolean.valueOf(b)});
                    return;
                }
                // Copies every key of the group into the preferences without clearing them first,
                // so a key that drops out of the group keeps its last stored value.
                Map<String, String> config = OrangeConfig.getInstance().getConfigs(ORANGE_JARVIS_SET_GROUP_NAME);
                SharedPreferences.Editor editor = getPreference(ORANGE_JARVIS_SET_GROUP_NAME).edit();
                for (String key : config.keySet()) {
                    editor.putString(key, config.get(key));
                }
                // apply() writes asynchronously, so a getter called right after an update may
                // still read the earlier value.
                editor.apply();

                Log.d(TAG, ORANGE_JARVIS_SET_GROUP_NAME + "ORANGE_JARVIS_SET_GROUP_NAME");
            }
        });
    }

    @Override
    public String getUtdidBlackList() {
        if (AndroidInstantRuntime.support($ipChange, "192762")) {
            return (String) $ipChange.ipc$dispatch("192762", new Object[]{this});
        }
        // Returns the raw string, a JSON-style list of utdids per the field comment, or "" when
        // unset; parsing is left to the caller.
        return OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, UTTID_BLACKLIST, "");
    }

    @Override
    public String getSdkApiBlackList() {
        if (AndroidInstantRuntime.support($ipChange, "192747")) {
            return (String) $ipChange.ipc$dispatch("192747", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(ORANGE_JARVIS_SET_GROUP_NAME, SDK_API_BLACKLIST, "");
    }

    @Override
    public String getSceneConfig() {
        if (AndroidInstantRuntime.support($ipChange, "192732")) {
            return (String) $ipChange.ipc$dispatch("192732", new Object[]{this});
        }
        // getConfigs can yield null here, which maps to ""; an empty map instead yields "{}".
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(JARVIS_SCENE_CONFIG_GROUP);
        if (config == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        // Builds one object keyed by scene name, for example
        // {"a":"{\"x\":1}","res_b":"…","c":"oops"} becomes {"a":{"x":1}}: res_b is skipped by
        // prefix and c is dropped because it fails to parse.
        for (Map.Entry<String, String> entry : config.entrySet()) {
            try {
                if (entry.getKey().startsWith(RES_PREFIX)) {
                    continue;
                }
                JSONObject value = new JSONObject(entry.getValue());
                jsonObject.put(entry.getKey(), value);

            } catch (Exception e) {

            }
        }
        return jsonObject.toString();
    }

    @Override
    public String getResourceByName(String resourceName) {
        if (AndroidInstantRuntime.support($ipChange, "192721")) {
            return (String) $ipChange.ipc$dispatch("192721", new Object[]{this, resourceName});
        }
        // Reads from the same scene group, including res_ keys that getSceneConfig filters out; an
        // absent name gives "".
        return OrangeConfig.getInstance().getConfig(JARVIS_SCENE_CONFIG_GROUP, resourceName, "");
    }

    @Override
    public boolean isJarvisInit() {
        if (AndroidInstantRuntime.support($ipChange, "192789")) {
            return ((Boolean) $ipChange.ipc$dispatch("192789", new Object[]{this})).booleanValue();
        }
        SharedPreferences preferences = getPreference(ORANGE_JARVIS_SET_GROUP_NAME);
        // The default "enable" makes a missing key true; any other stored text, even "true", makes
        // this false.
        String value = preferences.getString(JARVIS_INIT, "enable");
        if ("enable".equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enableIPV() {
        if (AndroidInstantRuntime.support($ipChange, "192638")) {
            return ((Boolean) $ipChange.ipc$dispatch("192638", new Object[]{this})).booleanValue();
        }
        // Missing or any text other than exact "true" disables IPV.
        String value = OrangeConfig.getInstance().getConfig(BEHAVIX_GROUP, ENABLE_IPV, "false");
        if ("true".equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean disableOldJarvisIPV() {
        if (AndroidInstantRuntime.support($ipChange, "192632")) {
            return ((Boolean) $ipChange.ipc$dispatch("192632", new Object[]{this})).booleanValue();
        }
        SharedPreferences preferences = getPreference(ORANGE_JARVIS_SET_GROUP_NAME);
        // The default "enable" is not "true", so an unset key leaves the old IPV path enabled.
        String value = preferences.getString(DISABLE_OLD_JARVIS_IPV, "enable");
        if ("true".equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enableNativeIPV() {
        if (AndroidInstantRuntime.support($ipChange, "192644")) {
            return ((Boolean) $ipChange.ipc$dispatch("192644", new Object[]{this})).booleanValue();
        }
        SharedPreferences preferences = getPreference(ORANGE_JARVIS_SET_GROUP_NAME); // true 表示开启
        // The empty default means the switch is off unless Orange has delivered "true".
        String value = preferences.getString(ENABLE_NATIVE_IPV, "");
        if ("true".equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean enableNativeIPVPatch() {
        if (AndroidInstantRuntime.support($ipChange, "192661")) {
            return ((Boolean) $ipChange.ipc$dispatch("192661", new Object[]{this})).booleanValue();
        }
        SharedPreferences preferences = getPreference(ORANGE_JARVIS_SET_GROUP_NAME); // true 表示开启
        // Like enableNativeIPV: off unless the stored value is exactly "true".
        String value = preferences.getString(ENABLE_NATIVE_IPV_PATCH, "");

        if ("true".equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean nativeFeatureCenterUseNewTable() {
        if (AndroidInstantRuntime.support($ipChange, "192832")) {
            return ((Boolean) $ipChange.ipc$dispatch("192832", new Object[]{this})).booleanValue();
        }
        SharedPreferences preferences = getPreference(ORANGE_JARVIS_SET_GROUP_NAME); // true 表示开启
        // Off unless the stored value is exactly "true".
        String value = preferences.getString(NATIVE_FEATURE_USE_NEW_TABLE, "");
        if ("true".equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRealTimeRegister() {
        if (AndroidInstantRuntime.support($ipChange, "192801")) {
            return ((Boolean) $ipChange.ipc$dispatch("192801", new Object[]{this})).booleanValue();
        }
        SharedPreferences preferences = getPreference(ORANGE_JARVIS_SET_GROUP_NAME);
        // Like isJarvisInit, this keys on "enable" rather than "true", so it is on when unset and
        // off for any other value.
        String value = preferences.getString(ENABLE_REAL_TIME_REGISTER, "enable");
        if ("enable".equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSwitchEnable(String configName) {
        if (AndroidInstantRuntime.support($ipChange, "192811")) {
            return ((Boolean) $ipChange.ipc$dispatch("192811", new Object[]{this, configName})).booleanValue();
        }
        SharedPreferences preferences = getPreference(ORANGE_JARVIS_SET_GROUP_NAME); // true 表示开启
        // Generic form of the boolean switches: any key of the persisted group counts as on only
        // when its value is exactly "true", and a key never delivered counts as off.
        String value = preferences.getString(configName, "");
        if ("true".equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public String getSceneConfigV3() {
        if (AndroidInstantRuntime.support($ipChange, "192740")) {
            return (String) $ipChange.ipc$dispatch("192740", new Object[]{this});
        }
        // Uses Orange's custom (whole-namespace) config rather than per-key lookup, returning the
        // raw text or "" when absent.
        String value = OrangeConfig.getInstance().getCustomConfig(JARVIS_SCENE_V3, "");
        return value;
    }

    @Override
    public String getLoadStrategyVer() {
        if (AndroidInstantRuntime.support($ipChange, "192708")) {
            return (String) $ipChange.ipc$dispatch("192708", new Object[]{this});
        }
        // Comes from the persisted preferences, so it is "" until an Orange update has stored a
        // load strategy.
        return getPreference(ORANGE_JARVIS_SET_GROUP_NAME).getString(LOAD_STRATEGY_VER, "");
    }

    @Override
    public String getJarvisBetaRatio() {
        if (AndroidInstantRuntime.support($ipChange, "192671")) {
            return (String) $ipChange.ipc$dispatch("192671", new Object[]{this});
        }
        // Raw custom-config text for the ratio namespace; the caller interprets it.
        return OrangeConfig.getInstance().getCustomConfig(JARVIS_RATIO_SPACE_NAME, "");
    }

    @Override
    public String getJarvisSceneLayerConfig() {
        if (AndroidInstantRuntime.support($ipChange, "192680")) {
            return (String) $ipChange.ipc$dispatch("192680", new Object[]{this});
        }
        // A null custom config gives "" before decoding is attempted.
        String value = OrangeConfig.getInstance().getCustomConfig(JARVIS_SCENES_LAYER_GROUP, "");
        if (value == null) {
            return "";
        }
        // EncodeUtil turns the compressed Orange payload into JSON, which is returned as a string.
        JSONObject jsonObject = EncodeUtil.decodeOrangeCompressConfigToJSON(value);
        return jsonObject.toString();
    }

    @Override
    public String getWalleLib() {
        if (AndroidInstantRuntime.support($ipChange, "192784")) {
            return (String) $ipChange.ipc$dispatch("192784", new Object[]{this});
        }
        // Raw custom-config text of the base library namespace, "" when absent.
        String value = OrangeConfig.getInstance().getCustomConfig(JARVIS_BASE_LIB_GROUP, "");
        return value;
    }

    @Override
    public Map<String, String> getWalleConfig() {
        if (AndroidInstantRuntime.support($ipChange, "192778")) {
            return (Map) $ipChange.ipc$dispatch("192778", new Object[]{this});
        }
        // Returned as OrangeConfig gives it; getSceneConfig treats such a map as possibly null, so
        // callers should too.
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(WALLE_CONFIG_GROUP);
        return config;
    }

    @Override
    public Map<String, String> getJarvisScenesBlacklist() {
        if (AndroidInstantRuntime.support($ipChange, "192692")) {
            return (Map) $ipChange.ipc$dispatch("192692", new Object[]{this});
        }
        // Passed through unchanged from Orange, with the same possible null as getWalleConfig.
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(JARVIS_SCENES_BLACKLIST);
        return config;
    }
}
