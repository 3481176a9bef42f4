/*
 * Supplies scanner settings from the Orange remote config group "alsc_scan" and falls back to a
 * JSON copy kept in the app's default SharedPreferences, holding the latest map in a static cache.
 * When the group updates, it reads the map again and passes the "use_new_api" decision to
 * ScannedMedicines. getConfigs4 writes each new map back to preferences, so a later start with no
 * remote values can rebuild it through loadConfigs.
 */
package me.ele.scan.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.scan.biz.mtop.biz.ScannedMedicines;
import me.ele.scan.log.ScanLog;

import org.json.JSONObject;

public class RemoteConfig2 implements OConfigListener {

    public static final String CONFIG_KEY = "android_scanner_configs";
    public static final String CONFIG_GROUP = "alsc_scan";
    private static final String LOG_TAG = "RemoteConfigListener";
    /**
     * Shared by every static method here: getConfigs4 replaces it with a whole new map, while
     * loadConfigs fills it in place.
     */
    private static Map<String, String> cachedConfigs = new HashMap<>();

    @Override
    public void onConfigUpdate(String group, Map<String, String> configs) {
        if (CONFIG_GROUP.equals(group)) {

            // The flag is pushed only when some config is available, so an empty result leaves the
            // current API choice as it is.
            if (!getConfigs4().isEmpty()) {
                ScannedMedicines.setUseDedicatedApi(shouldUseNewApi());
            }

        }

    }


    public static Map<String, String> getConfigs4() {
        final BaseApplication app = BaseApplication.get();
        SharedPreferences pre = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // A null remote map means Orange has nothing for the group yet, so the persisted copy is
        // used instead.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(CONFIG_GROUP);
        if (configs == null) {
            configs = loadConfigs(pre);
        }

        // An unchanged map is not written again; a map from loadConfigs is the cache itself, so it
        // always takes this branch.
        if (configs == null || cachedConfigs.equals(configs)) {
            return cachedConfigs;
        } else {
            cachedConfigs = configs;
        }

        try {
            JSONObject jObj = new JSONObject();

            // Values are stored as JSON strings, which is the only value type loadConfigs reads
            // back.
            for (Map.Entry<String, String> item : configs.entrySet()) {
                jObj.put(item.getKey(), item.getValue());
            }

            pre.edit().putString(CONFIG_KEY, jObj.toString()).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cachedConfigs;

    }

    private static Map<String, String> loadConfigs(SharedPreferences preferences) {

        // Preferences are read only while the cache is empty; otherwise the existing cache is
        // returned as it is.
        if (cachedConfigs.isEmpty()) {

            try {
                String json = preferences.getString(CONFIG_KEY, "");

                if (StringUtils2.isNotEmpty(json)) {
                    JSONObject jsonObj = new JSONObject(json);
                    Iterator<String> keys = jsonObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonObj.get(key);
                        // Any non-string JSON value is dropped.
                        if (value instanceof String) {
                            cachedConfigs.put(key, (String) value);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (cachedConfigs != null) {
            ScanLog.info(LOG_TAG, "" + CONFIG_KEY, "" + cachedConfigs.toString());
        }
        return cachedConfigs;
    }


    public static boolean shouldUseNewApi() {
        Map<String, String> configs = getConfigs4();
        // Boolean.parseBoolean is true only for "true" in any letter case, so "1" or "yes" turns
        // the new API off, while a missing key turns it on.
        if (configs.containsKey("use_new_api")) {
            return Boolean.parseBoolean(configs.get("use_new_api"));
        }
        return true;
    }
}
