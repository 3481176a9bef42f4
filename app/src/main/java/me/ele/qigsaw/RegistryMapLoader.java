/*
 * Loads class-name registrations for dynamic feature modules into RegistryCentral.
 * loadRegistryMaps reads the feature names reflectively, then reads two JSON assets per feature
 * through readAssetText and prefers the proguard variant when it is non-empty. Each top-level JSON
 * key names a registry, and the entries of its "map" object are added to that registry's ClassMap
 * unless the key is already present. Per-feature outcomes and unsupported entries are reported
 * through TrackUtil.
 */
package me.ele.qigsaw;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.taobao.tao.log.TLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.log.LogFacade;
import me.ele.qigsaw.track.TrackUtil;
import me.ele.rc.ClassMap;
import me.ele.rc.RegistryCentral;

public class RegistryMapLoader {
    private static final String TAG = "QigsawRegistryMapHelper";


    public static void loadRegistryMaps(Context context) {
        String[] dynamicFeatures = null;
        try {
            // Any reflection failure is swallowed, so dynamicFeatures stays null and the method
            // returns early with nothing registered.
            Class cls = Class.forName("me.ele.QigsawConfig");
            Object classObject = cls.newInstance();

            Field systemUpDownField = cls.getDeclaredField("DYNAMIC_FEATURES");
            dynamicFeatures = (String[]) systemUpDownField.get(classObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dynamicFeatures == null || dynamicFeatures.length <= 0) {
            return;
        }

        //加载动态模块
        for (String dynamic : dynamicFeatures) {
            Map<String, String> registryMap = new HashMap<>();
            // For a feature "pay" this gives registry_central_pay.json, and the next line gives
            // registry_central_proguard_pay.json.
            String originFileName = String.format("registry_central_%s.json", dynamic);
            String proguardFileName = String.format("registry_central_proguard_%s.json", dynamic);
            TLog.logi("qigsaw", TAG, "dynamic:  " + dynamic);

            String originJson = readAssetText(originFileName, context);
            String proguardJson = readAssetText(proguardFileName, context);
            LogFacade.infoCode("qigsaw", TAG + "proguardJson:   " + proguardJson);
            // readAssetText yields an empty string when an asset cannot be opened, so a missing
            // proguard file falls back to the origin text.
            String mergeMap = TextUtils.isEmpty(proguardJson) ? originJson : proguardJson;

            TLog.logi("qigsaw", TAG, "mergeMap: " + originJson);

            Gson gson = new Gson();
            Map<String, Object> rcMap = gson.fromJson(mergeMap, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            // A null parse result, such as when both assets are empty, returns from the whole
            // method, so any later features are not processed.
            if (rcMap == null) {
                return;
            }
            for (Map.Entry<String, Object> rcEntry : rcMap.entrySet()) {
                String keyName = rcEntry.getKey();
                // Each value must be a JSON object holding a "map" object; Gson parses nested
                // objects under an Object type as LinkedTreeMap.
                Map valueTreeMap = (Map) rcEntry.getValue();
                LinkedTreeMap mapTree = (LinkedTreeMap) valueTreeMap.get("map");
                Iterator<Map.Entry<String, String>> iterator = mapTree.entrySet().iterator();

                ClassMap classMap = (ClassMap) RegistryCentral.map(keyName);

                while (iterator.hasNext()) {
                    Map.Entry<String, String> value = iterator.next();
                    String key = value.getKey();
                    String packageClassName = value.getValue();
                    // These registries are keyed by the plain string, and the first registration
                    // of a key is kept.
                    if (keyName.equals("router") || keyName.equals("loader") || keyName.equals("route_model") || keyName.equals("tab_container") || keyName.equals("hawk") || keyName.equals("home_tab")) {
                        if (!classMap.containsKey(key)) {
                            classMap.putClassName(key, packageClassName);
                            registryMap.put(key, packageClassName);
                        }
                    } else if (keyName.equals("prism") || keyName.equals("ok_implements") || keyName.equals("ok_components") || keyName.equals("ok_component_builders")) {
                        try {
                            Class clazz = Class.forName(key);
                            if (!classMap.containsKey(clazz)) {
                                classMap.putClassName(clazz, packageClassName);
                                registryMap.put(clazz.getName(), packageClassName);
                            }
                        } catch (ClassNotFoundException e) {
                            TrackUtil.trackWithParams(dynamic, 0, e.getMessage(), null);
                            e.printStackTrace();
                        }
                    } else {
                        // A registry name outside both lists is tracked once for each of its
                        // entries.
                        TrackUtil.trackWithParams(dynamic, 0, "the key " + keyName + "not supported,need check", null);
                    }

                }
            }
            // registryMap holds only mappings newly added for this feature, so status is 1 only
            // when at least one was added.
            TrackUtil.trackWithParams(dynamic, registryMap.size() > 0 ? 1 : 0, "success", registryMap);

        }


    }


    /**
     * Reads a whole asset as text; on an IOException it returns whatever was read before the
     * failure.
     */
    public static String readAssetText(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        try {

            AssetManager assetManager = context.getAssets();
            LogFacade.infoCode("qigsaw", "QigsawRegistryMapHelper  getJson   " + fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator, which
                // JSON parsing tolerates.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
