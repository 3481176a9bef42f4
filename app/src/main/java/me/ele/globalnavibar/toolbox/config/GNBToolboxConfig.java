/*
 * Reads the toolbox settings from the "global_navigation_bar" OrangeConfig group once, in the
 * constructor, and keeps them in final fields, so a later config change is seen only by a new
 * instance. Every typed read goes through getOrangeConfig, which passes the default as a string
 * and falls back to it if the config call throws. getBooleanConfig, getIntConfig and getJsonConfig
 * then turn that string into a value, using the default when it cannot be converted.
 * getKingkongPageUrl is static and reads its key on every call instead of caching it.
 */
package me.ele.globalnavibar.toolbox.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import me.ele.globalnavibar.util.JsonUtil2;
import me.ele.globalnavibar.util.GlobalNaviBarLog;

public class GNBToolboxConfig {
  private static transient IpChange $ipChange;
    private static final String TAG = "GNBToolboxConfig";
    /**
     * Default for uefMaxStoreTime; the code here does not fix its unit.
     */
    private static final int DEFAULT_UEF_STORE_TIME = 30;
    private static final int DEFAULT_MAX_STORE_COUNT = 20;
    private static final String KEY_KINGKONG_PAGE_URL = "total_kingkong_page_url";
    private static final String DEFAULT_KINGKONG_PAGE_URL =
            "exampleapp://weex_page?weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fmini-foundation%2Fkingkongeditpage%2Fkingkongeditpage%3Fwh_weex%3Dtrue%26weex_mode%3Ddom&page_name=kingkongeditpage";
    // Empty default JSON
    @NonNull
    private static final JSONObject EMPTY_JSON = new JSONObject();
    /**
     * getBooleanConfig compares config strings against these exact values, so case and spelling
     * matter.
     */
    private static final String VALUE_TRUE = "true";
    private static final String VALUE_FALSE = "false";
    /**
     * 订阅home页
     */
    public static final String PAGE_HOME = "home";
    /**
     * 订阅消息中心页面
     */
    public static final String PAGE_MSG_CENTER = "msg_center";
    /**
     * 订阅购物车页面
     */
    public static final String PAGE_CART = "cart";
    /**
     * 订阅个人页面
     */
    public static final String PAGE_PERSONAL_CENTER = "personal_center";
    /**
     * 订阅反馈页面
     */
    public static final String PAGE_FEEDBACK = "feedback";
    /**
     * 订阅客服页面
     */
    public static final String PAGE_CUSTOMER_SERVICE = "customer_service";
    // Config group
    private static final String CONFIG_GROUP = "global_navigation_bar";
    // Config key
    private static final String KEY_DISABLE_HISTORY_STORE = "toolbox_disable_history_store";
    /**
     * Read as a JSON object string; a missing key yields a parse of "{}".
     */
    private static final String KEY_DEFAULT_ACTION_CONFIG = "toolbox_default_action_config";
    private static final String KEY_DISABLE_MSG_COUNT = "toolbox_disable_msg_count";
    /**
     * Clamped to at least 0 by its getter, unlike the other int keys.
     */
    private static final String KEY_MAX_CUSTOM_BUTTON_COUNT = "toolbox_max_custom_button_count";
    private static final String KEY_UEF_MAX_STORE_COUNT = "toolbox_uef_max_store_count";
    private static final String KEY_UEF_MAX_STORE_TIME = "toolbox_uef_max_store_time";
    private static final String KEY_MAX_STORE_COUNT = "toolbox_max_store_count";
    // Config value
    private static final boolean DEFAULT_DISABLE_HISTORY_STORE = false;
    private static final boolean DEFAULT_DISABLE_MSG_COUNT = false;
    private static final int DEFAULT_MAX_CUSTOM_BUTTON_COUNT = 5;
    private static final int DEFAULT_UEF_MAX_STORE_COUNT = 200;
    // ============================== Params ==============================
    // Disable the history store, default false
    private final boolean disableHistoryStore;
    // Default action config, default {}
    private final JSONObject defaultActionConfig;
    // 是否禁用消息数量
   private final boolean disableMsgCount;
   // 最大自定义按钮数量
    private final int maxCustomButtonCount;
    // UEF最大存储数量
   private final int uefMaxStoreCount;
    // UEF最大存储时间
    private final int uefMaxStoreTime;
    // 最大存储数量
  private final int maxStoreCount;

    /**
     * Each read runs once here, and a failure in any of them gives that field its default rather
     * than aborting construction.
     */
    public GNBToolboxConfig() {
        /*
         * Disable the history store
         * @config 是否禁用历史存储
         *
         * @default false
         */
        disableHistoryStore = getBooleanConfig(KEY_DISABLE_HISTORY_STORE, DEFAULT_DISABLE_HISTORY_STORE);

        /*
         * Default action config
         * @config 默认操作配置
         *
         * @default {}
         */
        defaultActionConfig = getJsonConfig(KEY_DEFAULT_ACTION_CONFIG, EMPTY_JSON);

        /*
         * Disable the message count
         * @config 是否禁用消息数量
         *
         * @default false
         */
        disableMsgCount = getBooleanConfig(KEY_DISABLE_MSG_COUNT, DEFAULT_DISABLE_MSG_COUNT);

        /*
         * Max custom button count
         * @config 最多支持多少个自定义按钮
         *
         * @default 5
         */
        maxCustomButtonCount = getIntConfig(KEY_MAX_CUSTOM_BUTTON_COUNT, DEFAULT_MAX_CUSTOM_BUTTON_COUNT);

        /*
         * UEF max store count
         * @config UEF最大存储数量
         *
         * @default 200
         */
        uefMaxStoreCount = getIntConfig(KEY_UEF_MAX_STORE_COUNT, DEFAULT_UEF_MAX_STORE_COUNT);

        /*
         * UEF max store time
         * @config UEF最大存储时间
         *
         * @default 30
         */
        uefMaxStoreTime = getIntConfig(KEY_UEF_MAX_STORE_TIME, DEFAULT_UEF_STORE_TIME);

        /*
         * Max store count
         * @config 最大存储数量
         *
         * @default 20
         */
        maxStoreCount = getIntConfig(KEY_MAX_STORE_COUNT, DEFAULT_MAX_STORE_COUNT);

        // Logs every resolved value so the effective configuration of each instance can be checked
        // in the log.
        GlobalNaviBarLog.logInfo(TAG, "GNBToolboxConfig disableHistoryStore=" + disableHistoryStore
                + " defaultActionConfig=" + defaultActionConfig + " disableMsgCount=" + disableMsgCount
                + " maxCustomButtonCount=" + maxCustomButtonCount + " uefMaxStoreCount=" + uefMaxStoreCount
                + " uefMaxStoreTime=" + uefMaxStoreTime + " maxStoreCount=" + maxStoreCount);
    }

    /**
     * 是否禁用历史存储
     * @return 是否禁用
     */
    public boolean isHistoryStoreDisabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99051")) {
            return ((Boolean) ipChange.ipc$dispatch("99051", new Object[]{this})).booleanValue();
        }
        // Returns the value captured at construction and does not re-read the config.
        return disableHistoryStore;
    }

    public JSONObject getDefaultActionConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99021")) {
            return (JSONObject) ipChange.ipc$dispatch("99021", new Object[]{this});
        }
        return defaultActionConfig;
    }

    /**
     * 是否禁用消息数量
     */
    public boolean isMsgCountDisabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99053")) {
            return ((Boolean) ipChange.ipc$dispatch("99053", new Object[]{this})).booleanValue();
        }
        return disableMsgCount;
    }

    public int getMaxCustomButtonCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99034")) {
            return ((Integer) ipChange.ipc$dispatch("99034", new Object[]{this})).intValue();
        }
        // A negative config value such as -3 becomes 0; the other int getters return the stored
        // value unchanged, negatives included.
        return Math.max(maxCustomButtonCount, 0);
    }

    public int getUefMaxStoreCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99046")) {
            return ((Integer) ipChange.ipc$dispatch("99046", new Object[]{this})).intValue();
        }
        return uefMaxStoreCount;
    }

    public int getUefMaxStoreTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99048")) {
            return ((Integer) ipChange.ipc$dispatch("99048", new Object[]{this})).intValue();
        }
        return uefMaxStoreTime;
    }

    public int getMaxStoreCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99036")) {
            return ((Integer) ipChange.ipc$dispatch("99036", new Object[]{this})).intValue();
        }
        return maxStoreCount;
    }

    public static String getKingkongPageUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99042")) {
            return (String) ipChange.ipc$dispatch("99042", new Object[0]);
        }
        // Starts as null so a thrown config error falls through to the empty check below.
        String config = null;
        try {
            config = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, KEY_KINGKONG_PAGE_URL, DEFAULT_KINGKONG_PAGE_URL);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Covers both a thrown error (null) and a key set to an empty string, so the caller never
        // gets an empty URL.
        if (TextUtils.isEmpty(config)) {
            return DEFAULT_KINGKONG_PAGE_URL;
        }
        return config;
    }

    /**
     * Passing the default to getConfig covers a missing key; the catch covers the config call
     * itself failing. Either way the caller gets a string and nothing is thrown.
     */
    private String getOrangeConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99039")) {
            return (String) ipChange.ipc$dispatch("99039", new Object[]{this, key, defaultValue});
        }
        try {
            return OrangeConfig.getInstance().getConfig(CONFIG_GROUP, key, defaultValue);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    private boolean getBooleanConfig(String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99011")) {
            return ((Boolean) ipChange.ipc$dispatch("99011", new Object[]{this, key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        // Only the exact opposite string flips the result. With default false, only "true" returns
        // true, and "TRUE", "1" or "yes" all keep false. TextUtils.equals is case-sensitive and
        // null-safe.
        String reverseValue = defaultValue ? VALUE_FALSE : VALUE_TRUE;
        // The default is sent as its own string, so a missing key compares unequal to reverseValue
        // and keeps the default.
        String value = getOrangeConfig(key, defaultValue ? VALUE_TRUE : VALUE_FALSE);
        if (TextUtils.equals(reverseValue, value)) {
            return !defaultValue;
        }
        return defaultValue;
    }

    private int getIntConfig(String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99024")) {
            return ((Integer) ipChange.ipc$dispatch("99024", new Object[]{this, key, Integer.valueOf(defaultValue)})).intValue();
        }
        try {
            // Example: "8" gives 8, while "8.5", " 8" or null make parseInt throw
            // NumberFormatException, which is caught so the default is returned.
            return Integer.parseInt(getOrangeConfig(key, Integer.toString(defaultValue)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    private JSONObject getJsonConfig(String key, @NonNull JSONObject defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99028")) {
            return (JSONObject) ipChange.ipc$dispatch("99028", new Object[]{this, key, defaultValue});
        }
        try {
            // A missing key parses the serialized default, "{}". The default object itself is
            // returned only when this line throws; otherwise whatever parseJson returns is used as
            // is.
            return JsonUtil2.parseJson(getOrangeConfig(key, defaultValue.toJSONString()));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }
}
