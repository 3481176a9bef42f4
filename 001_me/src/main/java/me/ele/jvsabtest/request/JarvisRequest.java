/*
 * Adds to ABTestRequest a config-change path and a parser for experiment JSON grouped by module.
 * saveResult calls onConfigUpdate with the response's expire URL and OSS version. onConfigUpdate
 * asks shouldUpdate, records the second value as scene, and calls onConfigChanged on a background
 * task; subclasses override those two hooks. parseExperiments flattens the modules into one map
 * that keeps only experiments whose conditions match.
 */
package me.ele.jvsabtest.request;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.task.TaskExecutor2;

public abstract class JarvisRequest extends ABTestRequest {

    protected static final String experimentsKey = "jarvis2ExperimentsKey";
    protected static final String expiredVersionKey = "jarvis2ClientExpiredVersionKey";
    protected static final String expiredExperimentsKey = "jarvis2ClientExpiredExperimentsKey";
    protected static final String unusualRouteSchemeKey = "_unusual_route_scheme_config";

    private static final String tag2 = "d";

    public JarvisRequest(String scene, RawResultCallback listener) {
        super(scene, listener);
    }

    @Override
    protected void onConfigUpdate(String picUrl, String iconUrl) {
        if (shouldUpdate(picUrl, iconUrl)) {
            // scene is set synchronously, before the background dispatch, and with the default
            // shouldUpdate this happens on every response.
            scene = iconUrl;
            TaskExecutor2.execute(() -> dispatchConfig(picUrl, iconUrl));
        }
    }

    private void dispatchConfig(String picUrl, String iconUrl) {
        onConfigChanged(picUrl, iconUrl);
    }

    protected Map<String, Map<String, Object>> parseExperiments(JSONObject json) {
        Map<String, Map<String, Object>> out = null;
        if (json != null) {
            out = new HashMap<>();
            for (String module : json.keySet()) {
                // Entries under this key are skipped.
                if(unusualRouteSchemeKey.equals(module)) continue;
                JSONObject moduleJSON = json.getJSONObject(module);
                for (String key : moduleJSON.keySet()) {
                    try {
                        // Only String values whose _condition_ array matches are kept, read back
                        // as a JSON object. A key in a later module replaces the same key from an
                        // earlier module. Any exception, such as a string that is not a JSON
                        // object, drops only that key.
                        if (moduleJSON.get(key) instanceof String
                                && ExperimentConditionMatcher.matchesConditions(
                                moduleJSON.getJSONArray("_condition_" + key))) {
                            out.put(key, moduleJSON.getJSONObject(key));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return out;
    }

    protected boolean shouldUpdate(String oldIconUrl, String newIconUrl) {
        return true;
    }

    protected void onConfigChanged(String oldIconUrl, String newIconUrl) {

    }

}
