/*
 * Reads text assets and merges feature registry entries from the shared config into the
 * RegistryCentral class maps. mergeScheme takes the config section named by its argument from
 * DynamicFeatureManager, loading the config first when it is still null, and converts it through
 * Gson into a map from registry name to an object holding a "map" of key-to-class-name pairs. Each
 * pair is added to that registry only when its key is not yet present, so existing registrations
 * win over merged ones. Some registries are keyed by name, others by the loaded Class, and
 * registry names in neither list add nothing.
 */
package me.ele.dynamic;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.base.AppLogger;
import me.ele.rc.ClassMap;
import me.ele.rc.RegistryCentral;

public class DynamicRegistryMapHelper {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "DynamicFeatureRegistryMapHelper";

    /**
     * Lines are concatenated without separators, so "{\n}" comes back as "{}"; on IOException the
     * stack trace is printed and whatever was read so far is returned, an empty string if the open
     * itself failed.
     */
    public static String readAssetText(String str, Context context) {
        if (AndroidInstantRuntime.support($ipChange, "51005")) {
            return (String) $ipChange.ipc$dispatch("51005", new Object[]{str, context});
        }
        StringBuilder sb = new StringBuilder();
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = assets.open(str);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader already closes the streams beneath it; the later closes
            // are harmless, and any close failure is ignored so the text read is still returned.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e3) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                }
            }
        }
        return sb.toString();
    }

    public static void mergeScheme(Context context, String str) {
        if (AndroidInstantRuntime.support($ipChange, "51017")) {
            $ipChange.ipc$dispatch("51017", new Object[]{context, str});
            return;
        }
        AppLogger.logInfo("dynamicfeature", LOG_TAG, "start to merge scheme " + str);
        // Stays null when there is no config or no section named str, which ends the merge below.
        Map linkedTreeMap = null;
        JSONObject config = DynamicFeatureManager.getInstance().getConfig();
        if (config != null) {
            JSONObject jSONObject = config.getJSONObject(str);
            if (jSONObject != null) {
                // With Object as the value type, Gson turns each nested JSON object into a
                // LinkedTreeMap, which the cast in the loop below depends on.
                linkedTreeMap = (Map) new Gson().fromJson(jSONObject.toJSONString(), new TypeToken<HashMap<String, Object>>() {
                }.getType());
            } else {
                AppLogger.logInfo("dynamicfeature", LOG_TAG, "not get feature plugin info");
            }
        } else {
            // Config not loaded yet: load it here and retry the lookup; if the asset yields
            // nothing, config2 stays null and the merge ends.
            DynamicFeatureManager.getInstance().loadConfig();
            JSONObject config2 = DynamicFeatureManager.getInstance().getConfig();
            if (config2 != null) {
                JSONObject jSONObject2 = config2.getJSONObject(str);
                if (jSONObject2 != null) {
                    linkedTreeMap = (Map) new Gson().fromJson(jSONObject2.toJSONString(), new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                } else {
                    AppLogger.logInfo("dynamicfeature", LOG_TAG, "not get feature plugin info");
                }
            }
        }
        if (linkedTreeMap == null) {
            AppLogger.logInfo("dynamicfeature", LOG_TAG, "map is null return");
            return;
        }
        Map map = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) linkedTreeMap.entrySet()) {
            String str2 = (String) entry.getKey();
            // Each registry entry must carry a "map" object whose entries are the key and
            // class-name pairs to register.
            Iterator it = ((LinkedTreeMap) ((Map) entry.getValue()).get("map")).entrySet().iterator();
            ClassMap classMap = (ClassMap) RegistryCentral.map(str2);
            while (it.hasNext()) {
                Map.Entry entry2 = (Map.Entry) it.next();
                String str3 = (String) entry2.getKey();
                String str4 = (String) entry2.getValue();
                // These registries are keyed by name; the ones below by the loaded Class.
                if (str2.equals("router") || str2.equals("loader") || str2.equals("route_model") || str2.equals("tab_container") || str2.equals("hawk") || str2.equals("home_tab")) {
                    // Existing keys are kept: if "router" already holds key "x", a merged "x" is
                    // skipped and not recorded in map.
                    if (!classMap.containsKey(str3)) {
                        classMap.putClassName(str3, str4);
                        map.put(str3, str4);
                    }
                } else if (str2.equals("prism") || str2.equals("ok_implements") || str2.equals("ok_components") || str2.equals("ok_component_builders")) {
                    try {
                        // The key here must name a class loadable right now; Class.forName also
                        // runs that class's static initializer.
                        Class<?> cls = Class.forName(str3);
                        if (!classMap.containsKey(cls)) {
                            classMap.putClassName(cls, str4);
                            map.put(cls.getName(), str4);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Logged once per registry entry, not once per call.
            AppLogger.logInfo("dynamicfeature", LOG_TAG, "merge finish");
        }
    }
}
