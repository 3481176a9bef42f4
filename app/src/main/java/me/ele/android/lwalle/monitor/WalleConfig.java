/*
 * Reads the LWalle feature switches and rule text from Orange remote configuration, keeping a
 * SharedPreferences copy as a fallback. A single instance is built lazily through Holder. Its
 * constructor opens the preferences file and registers a listener. On each update for the LWalle
 * namespace, that listener writes every key's current remote value into the file. Lookups ask
 * Orange first, then the cached value, then a default, so a switch keeps its last pushed value
 * when Orange returns nothing.
 */
package me.ele.android.lwalle.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.android.lwalle.WalleInitializer;

public class WalleConfig {

    private static final String LOG_TAG = "LWalle";
    private static final String ORANGE_NAMESPACE = LOG_TAG+"_Orange";
    private static final String KEY_WALLE_ENABLE = "walle_enable";//总开关
    private static final String KEY_BEHAVIOR_ENABLE = "behavi_r_enable";//BR开关
    private static final String KEY_BEHAVIOR_RULES = "behavi_r_rules";//BR规则
    private static final String KEY_JARVIS_TRIGGER = "jarvis_trigger_bridge";//Jarvis trigger分流
    private static final String KEY_SLS_LOG = "sls_log_bridge";//SLS分流
    private static final String KEY_PAGE_STAY = "page_stay_enable";//页面停留时长采集开关

    /**
     * Cache file named after ORANGE_NAMESPACE; only the update listener writes it, and
     * getLocalString reads it.
     */
    private final SharedPreferences preferences;

    static {
        ReportUtil.addClassCallTime(804825174);
    }

    /**
     * The first call initialises Holder, which runs the constructor; JVM class initialisation
     * makes this happen once even across threads.
     */
    public static WalleConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Needs WalleInitializer's application to be available when the first getInstance runs.
     */
    private WalleConfig() {
        preferences = WalleInitializer.getApplication().getSharedPreferences(ORANGE_NAMESPACE, Context.MODE_PRIVATE);
        OrangeConfig.getInstance().registerListener(new String[]{LOG_TAG}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                if (!LOG_TAG.equals(namespace)) {
                    return;
                }
                // A key missing remotely at update time is written as its default here ("true", or
                // "" for the rules), replacing whatever was cached before.
                preferences.edit()
                    .putString(KEY_WALLE_ENABLE, getRemoteConfig(KEY_WALLE_ENABLE, "true"))
                    .putString(KEY_BEHAVIOR_ENABLE, getRemoteConfig(KEY_BEHAVIOR_ENABLE, "true"))
                    .putString(KEY_BEHAVIOR_RULES, getRemoteConfig(KEY_BEHAVIOR_RULES, ""))
                    .putString(KEY_JARVIS_TRIGGER, getRemoteConfig(KEY_JARVIS_TRIGGER, "true"))
                    .putString(KEY_SLS_LOG, getRemoteConfig(KEY_SLS_LOG, "true"))
                    .putString(KEY_PAGE_STAY, getRemoteConfig(KEY_PAGE_STAY, "true"))
                    .apply();
            }
        }, false);
    }

    private String getRemoteConfig(String key, String def) {
        return OrangeConfig.getInstance().getConfig(LOG_TAG, key, def);
    }

    private String getLocalString(String key, String def) {
        return preferences.getString(key, def);
    }

    private String getString(String key, String def) {
        // The null default lets an absent remote key fall through, and TextUtils.isEmpty treats
        // null and "" alike, so an empty remote value also uses the cache. Example: remote null
        // with cache "false" and def "true" gives "false"; with nothing cached it gives "true".
        String value = getRemoteConfig(key, null);
        return TextUtils.isEmpty(value) ? getLocalString(key, def) : value;
    }

    @SuppressWarnings("unused")
    private int getInt(String key, int def) {
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // Non-numeric text such as "abc" returns def instead of throwing.
        try {
            return Integer.parseInt(value);
        } catch (Throwable ex) {
            return def;
        }
    }

    // true when the remote or cached value of key equals spect
    private boolean isConfigEqual(String key, String spect, String def) {
        return TextUtils.equals(spect, getString(key, def));
    }

    public boolean isWalleEnabled() {
        return isConfigEqual(KEY_WALLE_ENABLE, "true", "true");
    }

    public boolean isBehaviorEnabled() {
        return isConfigEqual(KEY_BEHAVIOR_ENABLE, "true", "true");
    }

    public String getBehaviorRules() {
        return getString(KEY_BEHAVIOR_RULES, null);
    }

    public boolean isJarvisTriggerEnabled() {
        return isConfigEqual(KEY_JARVIS_TRIGGER, "true", "true");
    }

    public boolean isSlsLogEnabled() {
        return isConfigEqual(KEY_SLS_LOG, "true", "true");
    }

    public boolean isPageStayEnabled() {
        return isConfigEqual(KEY_PAGE_STAY, "true", "true");
    }

    private static class Holder {
        static {
            ReportUtil.addClassCallTime(95123930);
        }

        private static final WalleConfig INSTANCE = new WalleConfig();
    }

}
