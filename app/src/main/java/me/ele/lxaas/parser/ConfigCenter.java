/*
 * Resolves the JSON definition of a named service within a service flow, preferring remote config
 * over bundled assets. getService first asks getServiceFlows, which reads a list of config-center
 * names from EConfig, loads each listed config map and regroups keys of the form flow/service into
 * a per-flow map; the string found for the service is parsed as JSON. When no remote value exists,
 * the definition is read from the asset file flow/service.json and the parsed object is kept in an
 * instance cache. Nothing from the remote path is cached, so every call re-reads and re-merges all
 * config maps.
 */
package me.ele.lxaas.parser;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import me.ele.lxaas.log.XaasLogger;

public class ConfigCenter {

    private static final String CONFIG_CENTER_NAME = "lxaas_dsl_android_center";

    /**
     * Parsed asset definitions keyed by service name; an entry is added only after an asset
     * parses, so a missing or malformed asset is read again on each call.
     */
    private final Map<String, JSONObject> serviceCache = new HashMap<>();

    private final Context context;

    public ConfigCenter(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null or empty service name without touching either source; a remote value
     * wins over an asset file for the same flow and service.
     */
    public JSONObject getService(String serviceFlow, String serviceName) {
        if (serviceName == null || serviceName.isEmpty()) {
            return null;
        }

        // Despite its name, configKey holds the JSON text of the service definition, not a key.
        String configKey = findConfigValue(serviceFlow, serviceName);
        JSONObject config = null;
        if (configKey != null) {
            config = JSONObject.parseObject(configKey);
        } else {
            config = loadServiceFromAssets(context, serviceFlow, serviceName);
        }

        return config;
    }

    /**
     * Null when the flow is empty or unknown, or when that flow has no entry for this service.
     */
    @Nullable
    private static String findConfigValue(String serviceFlow, String serviceName) {
        String configKey = null;

        Map<String, String> flowConf = getServiceFlows(serviceFlow);
        if (flowConf != null) {
            configKey = flowConf.get(serviceName);
        }
        return configKey;
    }

    /**
     * Falls back to two built-in center names when EConfig has nothing under CONFIG_CENTER_NAME;
     * only the map's values are read later, so the keys catering and retail serve as labels.
     */
    @NonNull
    private static Map<String, String> getConfigCenters() {
        Map<String, String> CONFIG_CENTERS = EConfig.instance().getConfigs(CONFIG_CENTER_NAME);
        if (CONFIG_CENTERS == null) {
            CONFIG_CENTERS = new HashMap<>();
            CONFIG_CENTERS.put("catering", "lxaas_dsl_android_catering");
            CONFIG_CENTERS.put("retail", "lxaas_dsl_android_retail");
        }
        return CONFIG_CENTERS;
    }

    /**
     * Only the retail center has a built-in default, a single retail_cart/add flow definition; any
     * other name missing from EConfig yields null, which getServiceFlows skips.
     */
    @Nullable
    private static Map<String, String> loadConfigs(String name) {
        Map<String, String> configs = EConfig.instance().getConfigs(name);
        if(configs == null && TextUtils.equals("lxaas_dsl_android_retail", name)) {
            configs = new HashMap<>();
            configs.put("retail_cart/add", "{\"version\":\"2\",\"root\":{\"extra\":[{\"scene_url\":\"https://g.alicdn.com/code/npm/@ali/cart-sdk/2.3.14/page/precheck-widget/native.v20.wlm\",\"scene_name\":\"retail_preadd\",\"time_out\":5}],\"action\":[\"logic\"],\"next\":\"flow_multiSpecs\",\"error\":\"flow_toast\"},\"flow_multiSpecs\":{\"action\":[\"weexpage\"],\"next\":\"flow_add\"},\"flow_add\":{\"extra\":[{\"scene_url\":\"https://g.alicdn.com/code/npm/@ali/cart-sdk/2.3.14/page/add-bag-widget/native.v20.wlm\",\"scene_name\":\"retail_add\",\"time_out\":5}],\"action\":[\"logic\"],\"next\":\"flow_success\",\"error\":\"flow_toast\"},\"flow_success\":{\"action\":[\"success\"]},\"flow_toast\":{\"action\":[\"toast\"],\"next\":\"flow_error\"},\"flow_error\":{\"action\":[\"error\"]}}");
        }
        return configs;
    }

    @Nullable
    public static Map<String, String> getServiceFlows(String serviceFlow) {
        if (TextUtils.isEmpty(serviceFlow)) {
            return null;
        }

        // Rebuilt on every call: maps flow name to service name to definition across all centers.
        Map<String, Map<String, String>> configs = new HashMap<>();
        for (String configKey : getConfigCenters().values()) {
            if (TextUtils.isEmpty(configKey)) {
                continue;
            }
            Map<String, String> config = loadConfigs(configKey);

            if (config == null) {
                continue;
            }

            for (Map.Entry<String, String> entry : config.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String configName = entry.getKey();
                if (TextUtils.isEmpty(configName)) {
                    continue;
                }
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                // A key like retail_cart/add becomes flow retail_cart and service add; keys
                // without a slash are skipped and any segments after the second are ignored.
                String[] configComponents = configName.split("/");
                if (configComponents.length < 2) {
                    continue;
                }

                String key = configComponents[0];
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                Map<String, String> current = configs.get(key);
                String flowKey = configComponents[1];
                if (TextUtils.isEmpty(flowKey)) {
                    continue;
                }
                // When two centers define the same flow/service, the value met first is kept;
                // since the centers come from a HashMap's values, which one is met first is not
                // fixed.
                if (current != null) {
                    if (TextUtils.isEmpty(current.get(flowKey))) {
                        current.put(flowKey, value);
                    }
                } else {
                    current = new HashMap<>();
                    current.put(flowKey, value);
                }
                // Re-putting an existing map changes nothing; the put matters for a newly created
                // one.
                configs.put(key, current);
            }
        }
        // Null when no center defines any service under this flow.
        return configs.get(serviceFlow);
    }

    private JSONObject loadServiceFromAssets(Context ctx, String serviceFlow, String serviceName)
        {
        if (serviceCache.containsKey(serviceName)) {
            return serviceCache.get(serviceName);
        }
        // For flow retail_cart and service add this opens retail_cart/add.json in the assets; a
        // missing file makes readAsset return null.
        String raw = readAsset(ctx, serviceFlow + File.separator + serviceName + ".json");
        if (raw == null || raw.isEmpty()) {
            return null;
        }

        String clean = raw.trim();
        try {
            JSONObject result = JSONObject.parseObject(clean);
            serviceCache.put(serviceName, result);
            return result;
        } catch (Exception e) {
            // Parse failures are logged and return null without caching, so the same file is tried
            // again next time.
            XaasLogger.logError("getConfigFromAssets", "serviceName: " + serviceName, e);
            return null;
        }
    }

    /**
     * Returns the asset decoded as UTF-8, or null on any IOException such as a missing file; the
     * buffer is sized from available() and filled by a single read.
     */
    private String readAsset(Context ctx, String file) {
        try {
            byte[] buffer;
            InputStream is = ctx.getAssets().open(file);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
