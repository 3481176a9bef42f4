/*
 * Keeps the scanner's remote settings for the "alsc_scan" namespace in a static map and mirrors
 * them to shared preferences as JSON. When the remote source returns nothing, the saved copy is
 * used instead. getConfigs is the path every read takes: it refreshes the map and the saved copy
 * when remote values change. isNewApiEnabled reads the "use_new_api" flag through it, and
 * onConfigUpdate passes that flag to ScannedMedicines when an update arrives for the namespace.
 */
package me.ele.scan.util;

import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;
import me.ele.scan.biz.mtop.biz.ScannedMedicines;
import me.ele.scan.util.log.Logger2;

import org.json.JSONObject;

public class ScannerConfigListener implements OConfigListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "RemoteConfigListener";
    public static final String GROUP_NAME = "alsc_scan";
    public static final String CONFIG_KEY = "android_scanner_configs";
    /**
     * Last seen settings: replaced by the remote map whenever it differs, filled from preferences
     * only while empty, and handed out by getConfigs as this same map rather than a copy.
     */
    private static Map<String, String> cachedConfigs = new HashMap();

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> configs) {
        if (AndroidInstantRuntime.support($ipChange, "134064")) {
            $ipChange.ipc$dispatch("134064", new Object[]{this, namespace, configs});
            return;
        }
        // Ignores other namespaces and leaves the flag unchanged while neither source has any
        // settings.
        if (GROUP_NAME.equals(namespace) && !getConfigs().isEmpty()) {
            ScannedMedicines.setUseDedicatedApi(isNewApiEnabled());
        }

    }

    public static Map<String, String> getConfigs() {
        if (AndroidInstantRuntime.support($ipChange, "134069")) {
            return (Map) $ipChange.ipc$dispatch("134069", new Object[0]);
        }
        BaseApplication application = BaseApplication.get();
        SharedPreferences sharedPreferences = application.getSharedPreferences(application.getPackageName() + "_preferences", 0);
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("alsc_scan");
        if (configs == null) {
            // With no remote values, loadConfigs fills cachedConfigs in place from the saved JSON,
            // and that same map is returned below.
            configs = loadConfigs(sharedPreferences);
        } else if (!cachedConfigs.equals(configs)) {
            cachedConfigs = (Map) configs;

            try {
                JSONObject json = new JSONObject();
                Iterator iterator = ((Map) configs).entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    json.put((String) entry.getKey(), entry.getValue());
                }

                // Stored under CONFIG_KEY in the "<package>_preferences" file, where loadConfigs
                // reads it back; apply writes asynchronously.
                sharedPreferences.edit().putString("android_scanner_configs", json.toString()).apply();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return cachedConfigs;
    }

    private static Map<String, String> loadConfigs(SharedPreferences sharedPreferences) {
        if (AndroidInstantRuntime.support($ipChange, "134056")) {
            return (Map) $ipChange.ipc$dispatch("134056", new Object[]{sharedPreferences});
        }
        // Reads from disk only while the map is empty, so a filled map is never reloaded. A parse
        // failure is printed and keeps any entries already added.
        if (cachedConfigs.isEmpty()) {
            try {
                String saved = sharedPreferences.getString("android_scanner_configs", "");
                if (StringUtils.isNotEmpty(saved)) {
                    JSONObject jsonObject = new JSONObject(saved);
                    Iterator iterator = jsonObject.keys();

                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        String key = (String) iterator.next();
                        Object value = jsonObject.get(key);
                        // Non-string JSON values are dropped because the map holds strings only.
                        if (value instanceof String) {
                            cachedConfigs.put(key, (String) value);
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (cachedConfigs != null) {
            Logger2.info("RemoteConfigListener", "android_scanner_configs", cachedConfigs.toString());
        }
        return cachedConfigs;
    }

    public static boolean isNewApiEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "134076")) {
            return ((Boolean) $ipChange.ipc$dispatch("134076", new Object[0])).booleanValue();
        }
        Map configs = getConfigs();
        // A missing key counts as enabled. A present value is true only if it equals "true"
        // ignoring case, so "1" or "yes" turn it off.
        return configs.containsKey("use_new_api") ? Boolean.parseBoolean((String) configs.get("use_new_api")) : true;
    }

    public ScannerConfigListener() {
    }
}
