/*
 * Merges the registry entries that a dynamic feature declares into the app's RegistryCentral class
 * maps, and reads text assets for FeaturePluginInfo. mergeScheme finds the feature's object under
 * the given key in the plugin info JSON, loading that info first if it is absent. It converts the
 * object with Gson and, for each registry name, copies the entries of its "map" into the ClassMap
 * returned by RegistryCentral.map, never overwriting a key already present. readAssetText returns
 * an asset's lines joined together, or whatever was read before an IOException.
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
import me.ele.base.log.LogUtil2;
import me.ele.rc.ClassMap;
import me.ele.rc.RegistryCentral;

public class DynamicRegistryHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "DynamicFeatureRcHelper";

    public static void mergeScheme(Context context, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65059")) {
            change.ipc$dispatch("65059", new Object[]{context, key});
            return;
        }
        AppLogger.logInfo("dynamicfeature", TAG, true, "start to merge scheme " + key);
        LogUtil2.error(TAG, "start mergeMap: " + key);
        // Records each entry actually added, keyed by the same string as the class map or by the
        // loaded class's name.
        Map dataMap = new HashMap();
        Map featureMap = null;
        JSONObject pluginInfo = FeaturePluginInfo.getInstance().getPluginInfo();
        if (pluginInfo != null) {
            JSONObject featureInfo = pluginInfo.getJSONObject(key);
            if (featureInfo != null) {
                // The fastjson object is written back to JSON and parsed with Gson, so nested
                // objects come back as Gson LinkedTreeMap instances, which the cast in the loop
                // below relies on.
                featureMap = (Map) new Gson().fromJson(featureInfo.toJSONString(), new TypeToken<HashMap<String, Object>>() {
                }.getType());
            } else {
                AppLogger.logInfo("dynamicfeature", TAG, true, "not get feature plugin info");
            }
        } else {
            // Plugin info stays null until loadModuleInfo has parsed the asset, so it is loaded
            // here and read again. If it is still null, featureMap stays null and nothing is
            // merged.
            FeaturePluginInfo.getInstance().loadModuleInfo();
            JSONObject reloadedInfo = FeaturePluginInfo.getInstance().getPluginInfo();
            if (reloadedInfo != null) {
                JSONObject featureInfo = reloadedInfo.getJSONObject(key);
                if (featureInfo != null) {
                    featureMap = (Map) new Gson().fromJson(featureInfo.toJSONString(), new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                } else {
                    AppLogger.logInfo("dynamicfeature", TAG, true, "not get feature plugin info");
                }
            }
        }
        if (featureMap == null) {
            AppLogger.logInfo("dynamicfeature", TAG, true, "map is null return");
        } else {
            for (Map.Entry entry : (Set<Map.Entry>) featureMap.entrySet()) {
                String registryKey = (String) entry.getKey();
                Iterator iterator = ((LinkedTreeMap) ((Map) entry.getValue()).get("map")).entrySet().iterator();
                ClassMap classMap = (ClassMap) RegistryCentral.map(registryKey);
                while (iterator.hasNext()) {
                    Map.Entry childEntry = (Map.Entry) iterator.next();
                    String childKey = (String) childEntry.getKey();
                    String childValue = (String) childEntry.getValue();
                    AppLogger.logInfo("dynamicfeature", TAG, true, String.format("key:%s, childKey:%s, childValue:%s", registryKey, childKey, childValue));
                    LogUtil2.error(TAG, String.format("key:%s, childKey:%s, childValue:%s", registryKey, childKey, childValue));
                    // These registries store the key string as given, and only when it is absent,
                    // so an entry already registered in the app wins. Registry names outside both
                    // lists are ignored.
                    if (registryKey.equals("router") || registryKey.equals("loader") || registryKey.equals("route_model") || registryKey.equals("tab_container") || registryKey.equals("hawk") || registryKey.equals("home_tab")) {
                        // these registries are keyed by the plain string
                        if (!classMap.containsKey(childKey)) {
                            classMap.putClassName(childKey, childValue);
                            dataMap.put(childKey, childValue);
                            LogUtil2.error(TAG, "classMap&dataMap put this");
                            AppLogger.logInfo("dynamicfeature", TAG, true, "classMap&dataMap put this");
                        }
                    } else if (registryKey.equals("prism") || registryKey.equals("ok_implements") || registryKey.equals("ok_components") || registryKey.equals("ok_component_builders")) {
                        // these registries are keyed by the loaded class
                        try {
                            // Class-keyed registries need the key class to be loadable and
                            // initialised now. If Class.forName fails, only that entry is logged
                            // and skipped, and the loop continues with the next one.
                            Class cls = Class.forName(childKey);
                            if (!classMap.containsKey(cls)) {
                                classMap.putClassName(cls, childValue);
                                dataMap.put(cls.getName(), childValue);
                                LogUtil2.error(TAG, String.format("classMap&dataMap put classKey:%s, childValue:%s ", cls.getName(), childValue));
                                AppLogger.logInfo("dynamicfeature", TAG, true, String.format("classMap&dataMap put classKey:%s, childValue:%s ", cls.getName(), childValue));
                            }
                        } catch (ClassNotFoundException e2) {
                            e2.printStackTrace();
                            AppLogger.logErrorThrowable("dynamicfeature", TAG, true, e2);
                        }
                    }
                }
            }
            AppLogger.logInfo("dynamicfeature", TAG, true, "merge finish");
            LogUtil2.error(TAG, "mergeMap finish");
        }
    }

    public static String readAssetText(String name, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65048")) {
            return (String) change.ipc$dispatch("65048", new Object[]{name, context});
        }
        // Lines are appended with no separator, so an asset holding the lines "a" and "b" yields
        // "ab".
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // A missing asset throws IOException here; the exception is printed and the method
            // returns the empty builder's text.
            inputStream = assetManager.open(name);
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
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
            // Closing the BufferedReader also closes the reader and stream it wraps. The later
            // checks cover construction failing partway, and errors on close are ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }
}
