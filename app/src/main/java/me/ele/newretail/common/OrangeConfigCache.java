/*
 * Resolves a config value for a namespace and key by preferring the snapshot stored in shared
 * preferences over the caller's default. It then registers an Orange listener that overwrites that
 * snapshot whenever the namespace updates. Each call reads the stored snapshot rather than the
 * live Orange value, so a value changed remotely is returned only from the next call on. Each
 * read, and each update the listener receives, is reported as a business metric event and a count
 * event carrying the version and its origin: "default", "cache" or "download".
 */
package me.ele.newretail.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.newretail.common.track.answer.Tracking;

public class OrangeConfigCache {
    private static final String MONITOR_NAMESPACE = "retail_orange_monitor";
    private static final String MONITOR_COUNT_NAMESPACE = "retail_orange_monitor_count";

    private static OrangeConfigCache INSTANCE = new OrangeConfigCache();

    private OrangeConfigCache() {
    }

    public static OrangeConfigCache getInstance() {
        return INSTANCE;
    }

    /**
     * With no application context the default is returned directly; no listener is registered and
     * no version is reported.
     */
    public String getConfigWithFallback(String namespace, String key, String defaultValue) {

        Context context = BaseApplication.get();

        if (context != null) {
            return loadConfigAndListen(context, namespace, key, defaultValue);
        }
        return defaultValue;
    }

    private String loadConfigAndListen(final Context context, final String namespace, String key, final String defaultValue) {
        String version;
        String versionType;
        String value = defaultValue;
        // The snapshot is stored under a preference key equal to the namespace and holds the JSON
        // form of CachedConfig.
        String cachedJson = SharedPreferencesUtils2.getString(namespace, context);
        // Without a snapshot the version reported is "-1" with type "default", and the caller's
        // default is returned.
        if (cachedJson == null || TextUtils.isEmpty(cachedJson)) {
            version = "-1";
            versionType = "default";
        } else {
            // Example: snapshot {"version":"12","data":{"a":"x"}} with key "a" returns "x" and
            // reports version 12 as "cache"; key "b", or an empty stored value, keeps the default.
            CachedConfig cachedConfig = JSONObject.parseObject(cachedJson, CachedConfig.class);
            String cachedValue = cachedConfig.data.getString(key);

            if (cachedValue != null && !TextUtils.isEmpty(cachedValue)) {
                value = cachedValue;
            }

            version = cachedConfig.version;
            versionType = "cache";
        }

        String[] namespaces = new String[]{namespace};
        OrangeConfig.getInstance().registerListener(namespaces, new OConfigListener() {

            @Override
            public void onConfigUpdate(String name, Map<String, String> map) {

                // Callbacks for other namespaces are ignored.
                if (namespace.equals(name)) {

                    // The live config map is turned into a JSONObject by a JSON round trip so it
                    // can be stored as CachedConfig.data.
                    JSONObject data =
                            JSONObject.parseObject(JSONObject.toJSONString(OrangeConfig.getInstance().getConfigs(namespace)));

                    String version = map.get("configVersion");

                    // An update without configVersion is neither cached nor reported.
                    if (version == null || TextUtils.isEmpty(version)) {
                        return;
                    }

                    // 缓存最新配置，供下次启动时读取
                    String cache = JSONObject.toJSONString(new CachedConfig(version, data));

                    // The whole snapshot is replaced, so keys removed remotely also vanish from
                    // the next read.
                    SharedPreferencesUtils2.putString(namespace, cache, context);

                    reportVersion(namespace, version, "download");
                }
            }
        }, false);

        reportVersion(namespace, version, versionType);

        return value;
    }

    private void reportVersion(String namespace, String version, String versionType) {
        if (TextUtils.isEmpty(namespace)) {
            return;
        }

        try {
            Map<String, String> param = new HashMap<>();
            Map<String, Number> paramNumber = new HashMap<>();
            Tracking.MetricEvent metricEvent = Tracking.newBusinessEvent(MONITOR_NAMESPACE);

            param.put("nameSpace", namespace);
            param.put("versionType", versionType);
            param.put("version", version);

            // A version that is not a decimal number makes BigDecimal throw; the catch below
            // swallows it, and then neither event is tracked.
            paramNumber.put("version", new BigDecimal(version));

            metricEvent.putStringParams(param);
            metricEvent.putNumbers(paramNumber);
            metricEvent.track();

            Tracking.newCountEvent(MONITOR_COUNT_NAMESPACE).putStringParam("nameSpace",
                    namespace).putStringParam("version",
                    version).putStringParam("versionType", versionType).track();

        } catch (Exception e) {

        }
    }

    /**
     * Persisted form of one namespace: its config version plus all key/value pairs. The no-arg
     * constructor and setters let fastjson build it from the stored JSON.
     */
    public static class CachedConfig implements Serializable {
        private String version;

        private JSONObject data;

        public CachedConfig() {

        }

        public CachedConfig(String version, JSONObject data) {
            this.version = version;
            this.data = data;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }

        @NonNull
        @Override
        public String toString() {
            return "version: " + version + "  data: " + data
                    .toString();
        }
    }
}
